/*
 * Fetches one page of explore stories with an authenticated GET and maps the whole JSON body to
 * Stories through the inherited jsonParser.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Stories;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class ExploreApi extends BaseApiClient {

    public ExploreApi(HttpClient client) {
        super(client);
    }

    public Stories fetchExplore(String authToken, int page) {
        // For example, page 1 requests "/mobile/v1/stories/explore?page=1".
        String json = get("/mobile/v1/stories/explore?page=" + page, authToken);
        return jsonParser.fromJson(json, Stories.class);
    }
}
