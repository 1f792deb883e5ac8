/*
 * Resolver interface whose two methods each map two strings to an int.
 */
package app.resources;

public interface ResourceResolver {

    int d(String name, String value);

    int i(String name, String value);
}
