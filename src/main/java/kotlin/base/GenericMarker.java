/*
 * Empty generic interface with type parameter R and no members.
 */
package kotlin.base;

public interface GenericMarker<R> {}
