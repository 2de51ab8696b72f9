package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Users;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class StoryFavoritesApi extends BaseApiClient {

    public StoryFavoritesApi(HttpClient client) {
        super(client);
    }

    public Users fetchStoryFavorites(String authToken, int storyId, int page) {
        // This uses the same "?&page=" form as the followings call, so story 9, page 1 gives
        // /mobile/v1/stories/9/favorites?&page=1.
        String json = get(String.format("/mobile/v1/stories/%s/favorites", storyId) + "?&page=" + page, authToken);
        return jsonParser.fromJson(json, Users.class);
    }
}
