/*
 * Unfollows a user with an authenticated DELETE and returns the User found in the response.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class UnfollowUserApi extends BaseApiClient {

    public UnfollowUserApi(HttpClient client) {
        super(client);
    }

    public User unfollow(String authToken, int userId) {
        // userId 7 gives "/mobile/v1/users/7/unfollow".
        String json = delete(String.format("/mobile/v1/users/%d/unfollow", userId), authToken);
        
        // If extractArray throws, the full body is parsed as the User; otherwise only its "user"
        // part is parsed.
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
