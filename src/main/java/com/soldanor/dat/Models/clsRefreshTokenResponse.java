package com.soldanor.dat.Models;

/**
 * Answer of Refreshtoken: code 200 with a new token pair.
 */
public class clsRefreshTokenResponse {

    private int code;
    private String responseToken;
    private String refreshToken;

    public int getCode() {
        return code;
    }

    public String getResponseToken() {
        return responseToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
