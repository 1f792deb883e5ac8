package com.galvivo.exception;

/**
 * An error of the app's own making whose message is shown to the user as it is: a form check
 * ("密码不能为空") or the msg of a server answer whose code is not a success.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
