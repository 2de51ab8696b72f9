/*
 * Fetches one page of the user's favorite stories with an authenticated GET and maps the JSON body
 * to Stories.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Stories;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class FavoritesApi extends BaseApiClient {

    public FavoritesApi(HttpClient client) {
        super(client);
    }

    public Stories fetchFavorites(String authToken, int page) {
        // For example, page 2 requests "/mobile/v1/favorites?page=2".
        String json = get("/mobile/v1/favorites?page=" + page, authToken);
        return jsonParser.fromJson(json, Stories.class);
    }
    
}
