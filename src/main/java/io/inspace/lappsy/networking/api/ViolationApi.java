/*
 * Reports a story by posting a description and the story id as form fields with the auth token,
 * then maps the reply to a BaseModel.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.networking.FormParams;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class ViolationApi extends BaseApiClient {

    public ViolationApi(HttpClient client) {
        super(client);
    }

    public BaseModel reportViolation(String description, int storyId, String authToken) {
        // Form values are strings, so storyId goes through String.valueOf; 42 becomes "42".
        String json = post("/mobile/v1/violations", FormParams
                .create()
                .add("violation[description]", description)
                .add("violation[story_id]", String.valueOf(storyId))
                .getPairs(),
                authToken);

        return jsonParser.fromJson(json, BaseModel.class);
    }
}
