/*
 * Sends GET as its method name while keeping HttpPost's ability to carry an entity body, which
 * HttpGet does not have.
 */
package io.inspace.lappsy.networking.api;

import org.apache.http.client.methods.HttpPost;

public class HttpGetRequest extends HttpPost {

    public HttpGetRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
