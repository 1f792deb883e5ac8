/*
 * Wraps a failure from a network call into a Throwable that carries a numeric code, and maps that
 * code to a user-facing message. parseThrowable chooses the code from the cause's type, and
 * getMessage switches on it. getDetailMessage skips that mapping and returns the Throwable's own
 * detail text. The code defaults to 0 unless a constructor or setCode sets it.
 */
package com.galvivo.net.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class NetworkException extends Throwable {

    private int code = 0;

    public NetworkException(String message) {
        super(message);
    }

    /**
     * Throwable stores cause.toString() as the detail message, which getDetailMessage and the 1003
     * case return.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }


    public int getCode() {
        return code;
    }

    public String getDetailMessage() {
        return super.getMessage();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Picks the code from the cause's type. Retrofit HttpException keeps its HTTP status, unknown
     * host and refused connection give 1002, Gson/JSON/text parse errors give 1001, SSL handshake
     * failure gives 1005, NetworkServerException gives 1003, and anything else gives 1000.
     */
    public static NetworkException parseThrowable(Throwable throwable) {
        NetworkException exception = new NetworkException(throwable);

        if (throwable instanceof HttpException) {
            exception.setCode(((HttpException) throwable).code());
        } else if (throwable instanceof UnknownHostException) {
            exception.setCode(1002);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            exception.setCode(1001);
        } else if (throwable instanceof ConnectException) {
            exception.setCode(1002);
        } else if (throwable instanceof SSLHandshakeException) {
            exception.setCode(1005);
        } else if (throwable instanceof NetworkServerException) {
            exception.setCode(1003);
        } else {
            exception.setCode(1000);
        }
        return exception;
    }

    @Override
    public String getMessage() {
        // For example, an HttpException with status 401 returns the "no permission" text, while
        // 404 matches no case and falls to the default. For 1003 the detail text is the cause's
        // toString, which for a NetworkServerException ends in its fixed "API服务异常" message.
        switch (code) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return "亲，您没有权限操作噢";
            case HttpURLConnection.HTTP_FORBIDDEN:
                return "额，出了点问题";
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return "亲，服务器异常~";
            case 1000:
                return "服务器出错";
            case 1001:
                return "解析结果错误";
            case 1002:
                return "网络异常,请稍后再试~";
            case 1003:
                return super.getMessage();
            case 1005:
                return "证书错误~";
            // 408 and 504 share the slow-network message.
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
            case 504:
                return "亲，您的手机网络不太顺畅喔~";
            default:
                return "服务器异常,请稍后再试~";
        }
    }
}
