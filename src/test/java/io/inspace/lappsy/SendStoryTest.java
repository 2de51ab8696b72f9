/*
 * Drives the story wizard end to end and checks what reaches the backend. An account is made
 * through the app's sign-up API and its token is stored so the app acts as that user. The test
 * then shoots two photos, sets the delay and a filter, types a message and sends the story. Once
 * the upload notification reports completion, it reads the story back from the wall and from the
 * user's story list. It also fetches the story's GIF from the media host and decodes it.
 */
package io.inspace.lappsy;

import android.widget.EditText;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

import javax.imageio.*;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import io.inspace.lappsy.fragments2.SendGifFragment;
import io.inspace.lappsy.model.*;
import io.inspace.lappsy.networking.api.*;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.*;

public class SendStoryTest extends StoryTestBase {

    @Test
    public void sendUploadsTheFramesDelayAndMessageAsANewStory() throws Exception {
        BaseApiClient.init(app());
        String login = unique("story");
        User user = new SignUpApi(new DefaultHttpClient()).signUp(login + "@example.com", login, null, null, "secret1", "secret1", new byte[1]);
        new PreferencesHelper(app()).getAuthToken().put(user.getToken());
        openCamera();
        openFilterStep();
        // The test expects a seek bar progress of 480 to give the "500ms" label. The uploaded
        // GIF's frame delay is checked against the same value below.
        assertEquals("500ms", delay(480));
        choose("Sepia");
        menu(R.id.action_save);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("currentFragment") instanceof SendGifFragment);
        String message = unique("Моя история "); // beyond Latin-1
        ((EditText) activity.findViewById(R.id.fragment_send_message_textview)).setText(message);
        menu(R.id.action_send);
        // Sending finishes the wizard at once, and the upload carries on without the activity.
        // That is why the rest of the test waits on notification texts.
        assertTrue(activity.isFinishing());

        waitFor(() -> notificationTexts.contains("Upload complete "));
        assertTrue(notificationTexts.stream().anyMatch(text -> text.matches("Uploading story: \\d+%")));
        // Once the upload is done, the shared image cache holds no photo paths.
        assertTrue(paths().isEmpty());
        assertEquals(message, new WallApi(new DefaultHttpClient()).fetchWall(user.getToken(), 1).getStories().get(0).getMessage());
        Story story = new UserStoriesRequest(new DefaultHttpClient()).fetchStoriesByUser(user.getToken(), user.getId(), 1).getStories().get(0);
        assertEquals(message, story.getMessage());
        try (InputStream gif = new URL(BaseApiClient.mediaBaseUrl(app()) + story.getGif()).openStream();
             ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Two frames, one for each photo shot in openFilterStep.
            assertEquals(2, reader.getNumImages(true));
            IIOMetadataNode frame = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            // GIF frame delays are counted in hundredths of a second, so 50 is the 500 ms chosen
            // on the filter step.
            assertEquals("50", ((IIOMetadataNode) frame.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        }
    }
}
