package org.fourthline.cling.model.message;

/**
 * STAND-IN for Cling's UpnpResponse: the HTTP status of a device's answer.
 */
public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseDetails() {
        return statusCode + " " + statusMessage;
    }
}
