/*
 * Takes a story out of the user's favorites with an authenticated DELETE and parses the reply into
 * the updated Story, unwrapping its "story" field when possible.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Story;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

public class UnfavoriteStoryRequest extends BaseApiClient {

    public UnfavoriteStoryRequest(HttpClient client) {
        super(client);
    }

    /**
     * Returns the story with its updated favorite flag and count.
     */
    public Story unfavorite(String authToken, int storyId) {
        // %d writes the id in decimal, so story 42 gives /mobile/v1/stories/42/unfavorite.
        String json = delete(String.format("/mobile/v1/stories/%d/unfavorite", storyId), authToken);

        try {
            // If extraction throws anything, the raw reply is parsed instead, so a reply without
            // the wrapper still yields a Story.
            json = extractArray(json, "story");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, Story.class);
        } catch (Throwable e) {
            return jsonParser.fromJson(json, Story.class);
        }

        return jsonParser.fromJson(json, Story.class);
    }
}
