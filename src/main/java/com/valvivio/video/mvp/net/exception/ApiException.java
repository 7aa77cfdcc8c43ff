package com.valvivio.video.mvp.net.exception;

/** A request that failed: the server's error code and message, or the failure's cause. */
public class ApiException extends Exception {
    private final String code;

    public ApiException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
