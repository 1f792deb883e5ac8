/*
 * BaseHolder subtype that only keeps a final reference to its CastContextHolder, set at
 * construction.
 */
package app.cast.framework;

final class OwnerHolder extends BaseHolder {
    final CastContextHolder owner;

    OwnerHolder(CastContextHolder castContextHolder) {
        super();
        this.owner = castContextHolder;
    }
}
