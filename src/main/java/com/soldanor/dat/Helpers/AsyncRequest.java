/*
 * Runs one HTTP request off the main thread and hands the response body, or null, to the Activity
 * that started it. Except for authentication and login URLs, every request first renews the stored
 * access token through getRefreshToken, then dispatches on the method string to a request helper
 * that reads the bearer token from the same shared preferences. A non-cancelable progress dialog
 * can be shown in onPreExecute and is dismissed before the callback runs in onPostExecute or
 * onCancelled. The starting Activity must implement OnAsyncRequestComplete.
 */
package com.soldanor.dat.Helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.soldanor.dat.Models.clsRefreshTokenResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncRequest extends AsyncTask<String, Integer, String> {
    /**
     * Selects the request helper in doInBackground; any value other than the six handled there
     * makes the task return null.
     */
    private String method = "GET";
    private OnAsyncRequestComplete caller;
    /**
     * Name-value pairs sent as a query string for GET and DELETE, or as a form body for POST and
     * POST_HEADER; null means none are sent.
     */
    private List<NameValuePair> parameters = null;
    private Context context;
    private ProgressDialog pDialog = null;
    /**
     * Controls whether the progress dialog is shown and dismissed; only the constructor taking a
     * Boolean can set it to false.
     */
    private Boolean loadershow = true;

    /**
     * Body used only by POST_JSON, where it is sent as its toString text.
     */
    private JSONObject json;

    public AsyncRequest(Activity context) {
        // The cast throws ClassCastException at construction if the Activity does not implement
        // OnAsyncRequestComplete.
        caller = (OnAsyncRequestComplete) context;
        this.context = context;
    }

    public AsyncRequest(Activity context, String method) {
        caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.method = method;
    }

    public AsyncRequest(Activity context, String method, Boolean loaderShow) {
        caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.method = method;
        loadershow = loaderShow;
    }

    public AsyncRequest(Activity context, String method, List<NameValuePair> parameters) {
        caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.method = method;
        this.parameters = parameters;
    }

    public AsyncRequest(Activity context, String method, JSONObject json) {
        caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.method = method;
        this.json = json;
    }

    @Override
    public String doInBackground(String... uri) {
        // Only the first URL is used. A URL containing APIAuthenticate or Login is sent without a
        // token refresh. Any other URL is sent only after getRefreshToken returns true; otherwise
        // the caller receives null and the request is never made.
        if (uri[0].contains("APIAuthenticate") || uri[0].contains("Login")) {
            /*ok*/
        } else if (getRefreshToken()) {
            /*ok*/
        } else {
            return null;
        }

        // Method names match exactly and case-sensitively, so "post" falls to the default branch
        // and yields null.
        switch (method) {
            case "GET_HEADER":
                return getHeader(uri[0]);
            case "GET":
                return get(uri[0]);
            case "POST":
                return post(uri[0]);
            case "POST_HEADER":
                return postHeader(uri[0]);
            case "POST_JSON":
                return postJson(uri[0]);
            case "DELETE":
                return delete(uri[0]);
            default:
                return null;
        }
    }

    public void onProgressUpdate(Integer... uri) {

    }

    @Override
    public void onPreExecute() {
        try {
            // Every constructor supplies an Activity, which ProgressDialog needs. A failure to
            // show the dialog is logged, and the request still runs.
            if (loadershow) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading..");
                pDialog.setCancelable(false);
                pDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(String response) {
        try {

            if (loadershow) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on the main thread after the dialog is gone, so the caller can update views;
        // response is null after a refused or failed request.
        caller.asyncResponse(response);
    }

    @Override
    protected void onCancelled(String response) {
        if (loadershow) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // A cancelled task still reports to the caller, passing the result doInBackground
        // produced, which may be null.
        caller.asyncResponse(response);
    }

    /* HTTP requests using apache http library via get/post/delete */
    private String get(String uri) {
        try {
            String queryString = "";

            // Builds name=value& for each pair and keeps the trailing ampersand: pairs id=5 and
            // q="a b" give uri?id=5&q=a+b&. URLEncoder turns spaces into plus signs.
            if (this.parameters != null) {
                for (NameValuePair param : this.parameters) {
                    queryString += param.getName() + "=" + URLEncoder.encode(param.getValue()) + "&";
                }

                if (!queryString.equals("")) {
                    uri += "?" + queryString;
                }
            }

            HttpClient httpClient = getHTTPClient();
            HttpGet getRequest = new HttpGet(uri);
            HttpResponse response = httpClient.execute(getRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String get1(String uri) {
        try {
            HttpClient httpClient = getHTTPClient();

            HttpGet getRequest = new HttpGet(uri);
            HttpResponse response = httpClient.execute(getRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getHeader(String uri) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            HttpClient client = getHTTPClient();
            HttpGet getRequest = new HttpGet(uri);
            // A missing token yields the header "Bearer " with nothing after it. The token read
            // here is the one getRefreshToken has just stored, since apply updates the in-memory
            // preferences at once.
            getRequest.setHeader("Authorization", "Bearer " + preferences.getString(clsCommon.APIToken_String, ""));
            getRequest.setHeader("Content-type", "application/json");
            HttpResponse response = client.execute(getRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String post(String uri) {
        try {
            DefaultHttpClient httpClient = getHTTPClient();
            HttpPost postRequest = new HttpPost(uri);

            if (this.parameters != null) {
                // Parameters go out as an application/x-www-form-urlencoded body; with none, the
                // POST has no body.
                postRequest.setEntity(new UrlEncodedFormEntity(this.parameters));
            }

            HttpResponse response = httpClient.execute(postRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public DefaultHttpClient getHTTPClient() {
        // A new client is built for every request, including the refresh call, so no connection or
        // cookie state carries over between them.
        DefaultHttpClient client = new DefaultHttpClient();
        SchemeRegistry registry = client.getConnectionManager().getSchemeRegistry();
        SSLSocketFactory socketFactory = (SSLSocketFactory) registry.getScheme("https").getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        return client;
    }


    private boolean getRefreshToken() {
        try {
            SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            DefaultHttpClient httpClient = getHTTPClient();
            // Sends the current access token and refresh token as form fields named responseToken
            // and refreshToken; either is an empty string if it was never stored.
            String strFinalUrl = clsCommon.BaseURL(context) + "Refreshtoken";
            HttpPost postRequest = new HttpPost(strFinalUrl);
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("responseToken", preferences.getString(clsCommon.APIToken_String, "")));
            nameValuePairList.add(new BasicNameValuePair("refreshToken", preferences.getString(clsCommon.RefreshToken_String, "")));
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairList));
            HttpResponse response = httpClient.execute(postRequest);
            String Result = stringifyResponse(response);

            Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();
            // An empty body parses to null and so counts as a refusal.
            clsRefreshTokenResponse tokenResponse = gson.fromJson(Result, clsRefreshTokenResponse.class);
            // Only a parsed reply with code 200 counts as success: both new tokens are then stored
            // together and the method returns true. Any other code returns false and leaves the
            // stored tokens unchanged.
            if (tokenResponse != null && tokenResponse.getCode() == 200) {
                SharedPreferences.Editor prefEditor = preferences.edit();
                prefEditor.putString(clsCommon.APIToken_String, tokenResponse.getResponseToken());
                prefEditor.putString(clsCommon.RefreshToken_String, tokenResponse.getRefreshToken());
                prefEditor.apply();

                return true;
            }
            return false;

        } catch (JsonParseException e) {
            // a reply that is no token answer, such as an error page, refuses the refresh
            e.printStackTrace();
            return false;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    private String postHeader(String uri) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            HttpClient httpClient = getHTTPClient();
            HttpPost postRequest = new HttpPost(uri);
            postRequest.setHeader("Authorization", "Bearer " + preferences.getString(clsCommon.APIToken_String, ""));
            postRequest.setHeader("Content-type", "application/json");
            // Without parameters the request is sent with no body but keeps the JSON content type.
            if (this.parameters != null) {
                postRequest.setEntity(new UrlEncodedFormEntity(this.parameters));
                // the form entity's own type goes out in place of the JSON label
                postRequest.removeHeaders("Content-type");
            }
            HttpResponse response = httpClient.execute(postRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String postJson(String uri) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            HttpClient httpClient = getHTTPClient();
            HttpPost postRequest = new HttpPost(uri);
            postRequest.setHeader("Content-type", "application/json");
            postRequest.setHeader("Authorization", "Bearer " + preferences.getString(clsCommon.APIToken_String, ""));
            // Without a JSON object the POST goes out with no body. Exceptions in this method are
            // dropped without logging, and it returns null.
            if (this.json != null)
                postRequest.setEntity(new StringEntity(this.json.toString()));
            HttpResponse response = httpClient.execute(postRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {

        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Reads the whole body whatever the status code, so error responses come back as ordinary
     * strings. Lines are joined without line breaks, so a multi-line body arrives as one line. A
     * reply without a body, such as a 204, gives an empty string.
     */
    private String stringifyResponse(HttpResponse response) {
        if (response.getEntity() == null) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()))) {

            StringBuffer result = new StringBuffer("");
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            reader.close();
            return result.toString();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null here means the body could not be read, which callers cannot tell apart from a
        // failed request.
        return null;
    }

    private String delete(String uri) {
        try {

            String queryString = "";

            // Builds the query string the same way as get; a single pair id=7 gives uri?id=7&.
            if (this.parameters != null) {
                for (NameValuePair param : this.parameters) {
                    queryString += param.getName() + "=" + URLEncoder.encode(param.getValue()) + "&";
                }

                if (!queryString.equals("")) {
                    uri += "?" + queryString;
                }
            }

            HttpClient httpClient = getHTTPClient();
            HttpDelete deleteRequest = new HttpDelete(uri);
            HttpResponse response = httpClient.execute(deleteRequest);
            return stringifyResponse(response);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called on the main thread from onPostExecute or onCancelled with the body text, an empty
     * string for a reply without a body, or null.
     */
    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }
}
