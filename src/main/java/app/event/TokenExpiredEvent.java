package app.event;

/**
 * The server refused the user's token (HTTP or body code 401, 400, 200001): the session is over
 * and the user has to log in again. code is the code that said so.
 */
public class TokenExpiredEvent {

    private final int code;

    public TokenExpiredEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
