/*
 * Fetches one page of wall stories with an authenticated GET and maps the JSON body to Stories.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Stories;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class WallApi extends BaseApiClient {

    public WallApi(HttpClient client) {
        super(client);
    }

    public Stories fetchWall(String authToken, int page) {
        // For example, page 2 requests "/mobile/v1/stories/wall?page=2".
        String json = get("/mobile/v1/stories/wall?page=" + page, authToken);
        return jsonParser.fromJson(json, Stories.class);
    }
}
