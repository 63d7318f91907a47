// Stand-in for the handheld reader SDK's HTTP result (no registry serves the SDK), as
// com.rscja.http.a builds it.
package com.rscja.http;

public class b {
    private final boolean success;
    private final String message;
    private final byte[] data;

    public b(boolean success, String message, byte[] data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getData() {
        return data;
    }
}
