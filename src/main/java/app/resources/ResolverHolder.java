/*
 * Holds one process-wide ResourceResolver, a DefaultResolver created at class load.
 */
package app.resources;

public final class ResolverHolder {
    private static ResourceResolver resolver = new DefaultResolver();

    public static ResourceResolver getResolver() {
        return resolver;
    }
}
