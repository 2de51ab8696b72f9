/*
 * Fetches one page of a given user's stories with an authenticated GET and parses the JSON reply
 * into Stories.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Stories;

import org.apache.http.client.HttpClient;

public class UserStoriesRequest extends BaseApiClient {

    public UserStoriesRequest(HttpClient client) {
        super(client);
    }

    public Stories fetchStoriesByUser(String authToken, int userId, int page) {
        // For example, user 7 and page 3 request /mobile/v1/users/7/stories?page=3.
        String json = get("/mobile/v1/users/" + userId + "/stories?page=" + page, authToken);
        return jsonParser.fromJson(json, Stories.class);
    }
}
