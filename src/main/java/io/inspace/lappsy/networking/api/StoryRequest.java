/*
 * Loads a single story by id with an authenticated GET, unwraps the reply's "story" field when
 * that works, and parses the result into a Story.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Story;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

public class StoryRequest extends BaseApiClient {

    public StoryRequest(HttpClient client) {
        super(client);
    }

    public Story fetchStory(String authToken, int storyId) {
        String json = get("/mobile/v1/stories/" + storyId, authToken);

        // If "story" cannot be extracted, the full response is parsed as a Story.
        try {
            json = extractArray(json, "story");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, Story.class);
        } catch (Throwable e) {
            // Catching Throwable as well means any failure during extraction, not only a JSON one,
            // falls back to parsing the whole reply.
            return jsonParser.fromJson(json, Story.class);
        }

        return jsonParser.fromJson(json, Story.class);
    }
}
