/*
 * Fetches one page of stories matching a search query through an authenticated GET and parses the
 * JSON reply into Stories.
 */
package io.inspace.lappsy.networking.api;

import android.net.Uri;

import io.inspace.lappsy.model.Stories;

import org.apache.http.client.HttpClient;

public class SearchRequest extends BaseApiClient {

    public SearchRequest(HttpClient client) {
        super(client);
    }

    /**
     * The query is URL-encoded into the query string.
     */
    public Stories search(String authToken, String query, int page) {
        // Only the query needs encoding, since page is an int; for "cat & dog" and page 2 the path
        // ends ?query=cat%20%26%20dog&page=2.
        String json = get("/mobile/v1/stories/search?query=" + Uri.encode(query) + "&page=" + page, authToken);
        return jsonParser.fromJson(json, Stories.class);
    }
}
