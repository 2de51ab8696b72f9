/*
 * Fetches one page of the users a given user follows, with an authenticated GET, and maps the body
 * to Users.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Users;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class FollowingsApi extends BaseApiClient {

    public FollowingsApi(HttpClient client) {
        super(client);
    }

    public Users fetchFollowings(String authToken, int userId, int page) {
        // userId 7 with page 2 gives "/mobile/v1/users/7/followings?&page=2", with an empty
        // parameter before page.
        String json = get(String.format("/mobile/v1/users/%s/followings", userId) + "?&page=" + page, authToken);
        return jsonParser.fromJson(json, Users.class);
    }
}
