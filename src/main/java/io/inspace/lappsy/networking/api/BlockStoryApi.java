/*
 * Blocks a story with an authenticated PUT that has no form body, then turns the response into a
 * Story.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Story;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

public class BlockStoryApi extends BaseApiClient {

	public BlockStoryApi(HttpClient client) {
		super(client);
	}
	
	public Story blockStory(int storyId, String authToken) {
		// storyId is turned into a String before formatting, so storyId 42 gives
		// "/mobile/v1/stories/42/block".
		String json = put(String.format("/mobile/v1/stories/%s/block", "" + storyId), null, authToken);
		
		// If extractArray throws anything, json still holds the full response and that whole body
		// is parsed; on success only the extracted "story" part is parsed.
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
