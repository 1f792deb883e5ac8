/*
 * Declares an empty interface with no methods; implementers gain no behavior from it.
 */
package app.player.events;

public interface PlayerObserver {
}
