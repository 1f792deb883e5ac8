/*
 * Mutable pair of a public int code and a message string.
 */
package app.model;

public class ResultInfo {

    public int code;
    public String message;
}
