/*
 * Fetches one page of a given user's followers with an authenticated GET and maps the body to
 * Users.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Users;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class FollowersApi extends BaseApiClient {

    public FollowersApi(HttpClient client) {
        super(client);
    }

    public Users fetchFollowers(String authToken, int userId, int page) {
        // %s prints the int in decimal, so userId 7 with page 2 gives
        // "/mobile/v1/users/7/followers?page=2".
        String json = get(String.format("/mobile/v1/users/%s/followers", userId) + "?page=" + page, authToken);
        return jsonParser.fromJson(json, Users.class);
    }
}
