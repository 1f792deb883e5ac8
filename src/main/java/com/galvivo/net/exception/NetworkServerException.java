/*
 * Throwable that carries an API error code; getMessage ignores any constructor message and always
 * returns the same fixed text. The code stays 0 when only a message is given.
 */
package com.galvivo.net.exception;

public class NetworkServerException extends Throwable {
    private int code = 0;


    public NetworkServerException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public NetworkServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NetworkServerException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    @Override
    public String getMessage() {
        return "API服务异常";
    }
}
