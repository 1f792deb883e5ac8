package com.galvivo.plugin.chat;

/**
 * A chat-room failure (connection closed or failed, join refused, call timed out), handed to the
 * room's ChatListener instead of being thrown.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(Throwable cause) {
        super(cause);
    }
}
