/*
 * Uploads a new story as a multipart POST built from every image held by the shared ImageCache,
 * plus a message and a delay value. Each image part is paired with a text part giving its 1-based
 * position. The builder and the progress listener are handed to the inherited post, and the JSON
 * reply is mapped to a BaseModel.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.utils.cache.ImageCache;

import org.apache.http.Consts;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class StoryUploadApi extends BaseApiClient {

	public StoryUploadApi(HttpClient client) {
		super(client);
	}

	public BaseModel uploadStory(String authToken, String message, int delayMillis, ProgressListener iProgressListener) {
	    // Stays null if anything below throws, so the caller gets null on any exception, including
	    // a failed post or parse.
	    BaseModel baseModel = null;
	    
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			
			ImageCache imageCache = ImageCache.getInstance();
			
			// The count is read once; the loop then loads images 0 through size-1 from the cache.
			int size = imageCache.getCount();
			ContentType contentType;

			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// With two cached images, indices 0 and 1 give positions "1" and "2" and the file
			// names story_android_0.jpg and story_android_1.jpg.
			for (int i = 0; i < size; i++) {
			    contentType = ContentType.create("text/plain", Consts.UTF_8);
				builder.addPart("story[images_attributes][" + i + "][position]", new StringBody("" + (i + 1), contentType));
				builder.addPart("story[images_attributes][" + i + "][image]", new ByteArrayBody(imageCache.loadBytesAt(i), "story_android_" + i + ".jpg"));
			}

			contentType = ContentType.create("text/plain", Consts.UTF_8);
			builder.addPart("story[message]", new StringBody(message, contentType));
			// delayMillis is sent as its decimal text, so 3000 becomes "3000".
			builder.addPart("story[delay_in_milliseconds]", new StringBody("" + delayMillis, contentType));

			String json = post("/mobile/v1/stories", builder, authToken, iProgressListener);
			
			baseModel = jsonParser.fromJson(json, BaseModel.class);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		return baseModel;
	}
}
