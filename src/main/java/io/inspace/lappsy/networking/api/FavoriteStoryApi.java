/*
 * Marks a story as a favorite through an authenticated POST with no form fields and returns the
 * resulting Story.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Story;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

public class FavoriteStoryApi extends BaseApiClient {

	public FavoriteStoryApi(HttpClient client) {
		super(client);
	}
	
	public Story favoriteStory(String authToken, int storyId) {
		// Casting null to List picks the form-pair overload of post over the multipart one. With
		// %d, storyId 42 gives "/mobile/v1/stories/42/favorite".
		String json = post(String.format("/mobile/v1/stories/%d/favorite", storyId), (List) null, authToken);
		
		// Any failure in extractArray leaves json as the full response, which is then parsed as
		// the Story.
		try {
            json = extractArray(json, "story");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, Story.class);
        } catch (Throwable e) {
            return jsonParser.fromJson(json, Story.class);
        }
        
        return jsonParser.fromJson(json, Story.class);
	}

}
