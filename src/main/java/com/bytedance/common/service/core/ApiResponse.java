/*
 * Holds the outcome of a service call: a status code, plus either a JSON data body or a message.
 * The message is given directly or taken from a throwable.
 */
package com.bytedance.common.service.core;

import org.json.JSONObject;

public class ApiResponse {
    private final int code;
    private String message;
    private JSONObject data;

    public boolean isSuccess() {
        // Only code 0 counts as success; any other value, including negatives, is a failure.
        return code == 0;
    }

    public ApiResponse(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public ApiResponse(int code, Throwable throwable) {
        this.code = code;
        // With a null throwable the message stays null.
        if (throwable != null) {
            message = throwable.getMessage();
        }
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiResponse(int code) {
        this.code = code;
    }
}
