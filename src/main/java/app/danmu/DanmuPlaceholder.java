/*
 * Empty class with no fields or methods.
 */
package app.danmu;

public class DanmuPlaceholder {
}
