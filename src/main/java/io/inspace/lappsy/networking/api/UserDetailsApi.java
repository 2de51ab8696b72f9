/*
 * Fetches one user's details with an authenticated GET and maps the reply to a User.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class UserDetailsApi extends BaseApiClient {

    public UserDetailsApi(HttpClient client) {
        super(client);
    }

    public User fetchUserDetails(String authToken, int userId) {
        // userId 7 requests "/mobile/v1/users/7".
        String json = get("/mobile/v1/users/" + userId, authToken);
        
        // When extracting the "user" part throws, the whole response body is parsed as the User
        // instead.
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
