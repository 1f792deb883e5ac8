/*
 * Empty marker class; an instance carries no data beyond its type.
 */
package app.event;

public class BackEvent  {

}
