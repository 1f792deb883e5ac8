/*
 * Final class with no members; it declares nothing that can be used.
 */
package app.cast.framework;

public final class CastConstants
{
}
