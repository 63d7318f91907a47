package com.soldanor.dat.Models;

/**
 * One result of a call that changes assets: whether it worked and the server's message.
 */
public class clsAssetScanResponse {

    private String message;
    private boolean isSuccessful;

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }
}
