/*
 * Posts a login name, with no auth token, to the unauthorized login validation endpoint.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.networking.FormParams;

import org.apache.http.client.HttpClient;

public class LoginValidationApi extends BaseApiClient {

    public LoginValidationApi(HttpClient client) {
        super(client);
    }

    public boolean validateLogin(String login) {
        post("/mobile/v1/unauthorized/validate_login", FormParams
                .create()
                .add("login", login)
                .getPairs(),
                null);
        
        // The response body is never read. true depends only on post returning normally; an
        // exception from post propagates to the caller.
        return true;
    }
}
