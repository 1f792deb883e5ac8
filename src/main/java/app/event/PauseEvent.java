/*
 * Empty event type; it carries no data beyond its class.
 */
package app.event;

public class PauseEvent {

}
