/*
 * Empty event type with no fields and no declared constructor.
 */
package app.event;

public class SignalEvent {

}
