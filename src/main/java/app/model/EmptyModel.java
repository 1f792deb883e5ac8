/*
 * Data-less model class with only an explicit no-argument constructor.
 */
package app.model;

public class EmptyModel {

    public EmptyModel() {
    }
}
