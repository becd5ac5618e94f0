// Stand-in for the ad SDK's error value: a code and a message.
package com.zh.pocket.http.bean;

public class ADError {
    private final int code;
    private final String message;

    public ADError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
