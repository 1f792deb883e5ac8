/*
 * Holds one server answer as code, message and typed payload, filled by Gson from the field names
 * or built with the three-argument constructor. isSuccess checks only the code, so data can still
 * be null on success.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

/**
 * The app server's JSON envelope {code, msg, data}; Retrofit's Gson converter fills data with T.
 * Code 200 is success.
 */
public class ApiResponse<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public ApiResponse() {
    }

    public ApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success. Other codes such as 201, and the 0 left by a missing
        // code field, are failures.
        return code == 200;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
