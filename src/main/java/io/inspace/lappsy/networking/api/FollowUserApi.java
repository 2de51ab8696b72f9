/*
 * Follows a user with an authenticated POST that has no body and returns the User from the
 * response, using its "user" part when extractArray succeeds.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class FollowUserApi extends BaseApiClient {

    public FollowUserApi(HttpClient client) {
        super(client);
    }

    public User follow(String authToken, int userId) {
        // Casting null to List chooses the form-pair overload of post; userId 7 gives
        // "/mobile/v1/users/7/follow".
        String json = post(String.format("/mobile/v1/users/%d/follow", userId), (List) null, authToken);
        
        // If extraction throws, the untouched full body is parsed as the User instead.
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
