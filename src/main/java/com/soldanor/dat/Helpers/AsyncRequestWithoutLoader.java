package com.soldanor.dat.Helpers;

import android.app.Activity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * AsyncRequest without the progress dialog, for calls that run behind the caller's own dialog.
 * The Activity must implement this class's OnAsyncRequestComplete.
 */
public class AsyncRequestWithoutLoader extends AsyncRequest {

    public AsyncRequestWithoutLoader(Activity context, String method, List<NameValuePair> parameters) {
        super(context, method, parameters);
    }

    public AsyncRequestWithoutLoader(Activity context, String method, JSONObject json) {
        super(context, method, json);
    }

    // No dialog is created, so AsyncRequest's dismiss steps find none and only call back.
    @Override
    public void onPreExecute() {
    }

    /**
     * A kind of AsyncRequest.OnAsyncRequestComplete, so an Activity that implements either one
     * serves both with its one asyncResponse method.
     */
    public interface OnAsyncRequestComplete extends AsyncRequest.OnAsyncRequestComplete {
        void asyncResponse(String response);
    }
}
