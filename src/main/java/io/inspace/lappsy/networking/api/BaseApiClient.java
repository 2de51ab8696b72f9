package io.inspace.lappsy.networking.api;

import android.content.Context;

import com.google.gson.Gson;

import io.inspace.lappsy.utils.PropertiesLoader;

import java.io.IOException;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every API call: sends a request for a path under the API base URL (the apiBaseUrl key of
 * the api.properties asset) on the shared HttpClient and returns the response body as text, for any
 * HTTP status, so error JSON reaches the parser. On an IOException it returns null. The auth token,
 * when not null, goes in an "Authorization: Token <token>" header.
 */
public class BaseApiClient {

    private static String baseUrl;

    private static String mediaBaseUrl;

    private final HttpClient client;

    protected Gson jsonParser = new Gson();

    public BaseApiClient(HttpClient client) {
        this.client = client;
    }

    /**
     * Reads the API base URL from the app's settings asset; called once by the service.
     */
    public static void init(Context context) {
        baseUrl = new PropertiesLoader(context).loadProperties("api.properties").getProperty("apiBaseUrl");
    }

    /**
     * The media host put in front of the relative media paths the backend hands out (the
     * mediaBaseUrl key of the same asset); read once.
     */
    public static String mediaBaseUrl(Context context) {
        if (mediaBaseUrl == null) {
            mediaBaseUrl = new PropertiesLoader(context).loadProperties("api.properties").getProperty("mediaBaseUrl");
        }
        return mediaBaseUrl;
    }

    protected String get(String path, String authToken) {
        return execute(new HttpGet(baseUrl + path), authToken);
    }

    /**
     * A GET that carries the pairs as a form body.
     */
    protected String get(String path, List<BasicNameValuePair> pairs, String authToken) {
        return execute(withForm(new HttpGetRequest(baseUrl + path), pairs), authToken);
    }

    /**
     * A null pairs list sends the POST without a body.
     */
    protected String post(String path, List<BasicNameValuePair> pairs, String authToken) {
        return execute(withForm(new HttpPost(baseUrl + path), pairs), authToken);
    }

    protected String post(String path, MultipartEntityBuilder builder, String authToken) {
        HttpPost request = new HttpPost(baseUrl + path);
        request.setEntity(builder.build());
        return execute(request, authToken);
    }

    /**
     * The multipart body is wrapped so the listener gets the running count of bytes sent.
     */
    protected String post(String path, MultipartEntityBuilder builder, String authToken, ProgressListener listener) {
        HttpPost request = new HttpPost(baseUrl + path);
        request.setEntity(new ProgressHttpEntity(builder.build(), listener));
        return execute(request, authToken);
    }

    protected String put(String path, List<BasicNameValuePair> pairs, String authToken) {
        return execute(withForm(new HttpPut(baseUrl + path), pairs), authToken);
    }

    protected String delete(String path, String authToken) {
        return execute(new HttpDelete(baseUrl + path), authToken);
    }

    /**
     * Returns the value under the key as JSON text; throws if the body is not an object with that
     * key.
     */
    protected String extractArray(String json, String key) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        return jsonObject.get(key).toString();
    }

    private HttpUriRequest withForm(HttpEntityEnclosingRequestBase request, List<BasicNameValuePair> pairs) {
        if (pairs != null) {
            request.setEntity(new UrlEncodedFormEntity(pairs, Consts.UTF_8));
        }
        return request;
    }

    private String execute(HttpUriRequest request, String authToken) {
        if (authToken != null) {
            request.setHeader("Authorization", "Token " + authToken);
        }
        try {
            HttpResponse response = client.execute(request);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
