package app.event;

/**
 * A protobuf API answered with an application code (100000 and above) that asks for a login
 * before the request can be served.
 */
public class LoginRequiredEvent {
}
