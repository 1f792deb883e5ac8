/*
 * Empty package-private base class with a no-argument constructor, extended by OwnerHolder.
 */
package app.cast.framework;

class BaseHolder {
    BaseHolder() {
    }
}
