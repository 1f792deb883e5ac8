/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.model;

public interface Marker {
    //占位
}
