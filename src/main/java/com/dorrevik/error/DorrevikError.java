/*
 * Checked exception carrying a server error code with its message, passed to CallbackListener's
 * error callbacks.
 */
package com.dorrevik.error;

/**
 * 服务器返回的错误 : 错误码和错误信息
 */
public class DorrevikError extends Exception {
    private int errorCode;

    public DorrevikError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
