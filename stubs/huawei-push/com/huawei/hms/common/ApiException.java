// Stand-in for Huawei HMS Push (com.huawei.hms), push: only the members the app calls.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
