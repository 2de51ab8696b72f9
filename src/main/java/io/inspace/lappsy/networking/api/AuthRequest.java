package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.FormParams;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Sign-in by e-mail and password, or with a Twitter or Facebook access token. Each is sent without
 * a user session and returns the User with its token, or a User carrying error/errors.
 */
public class AuthRequest extends BaseApiClient {

    public AuthRequest(HttpClient client) {
        super(client);
    }

    public User signIn(String email, String password) {
        return signIn("/mobile/v1/unauthorized/sign_in", FormParams
                .create()
                .add("email", email)
                .add("password", password)
                .getPairs());
    }

    public User signInWithTwitter(String accessToken, String accessSecret) {
        return signIn("/mobile/v1/unauthorized/twitter", FormParams
                .create()
                .add("access_token", accessToken)
                .add("access_secret", accessSecret)
                .getPairs());
    }

    public User signInWithFacebook(String accessToken) {
        return signIn("/mobile/v1/unauthorized/facebook", FormParams
                .create()
                .add("access_token", accessToken)
                .getPairs());
    }

    private User signIn(String path, List<BasicNameValuePair> pairs) {
        String json = post(path, pairs, null);

        // If "user" cannot be extracted, the full response is parsed as a User.
        try {
            json = extractArray(json, "user");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, User.class);
        } catch (Throwable e) {
            return jsonParser.fromJson(json, User.class);
        }

        return jsonParser.fromJson(json, User.class);
    }
}
