/*
 * Tests the profile editor against the backend, with native graphics so the picked and cropped
 * avatar is really decoded. openEditor creates a user with a Cyrillic last name, stores the
 * session, saves the user to the local database and builds the editor. It then waits until the
 * first-name field shows "Mary". Tests type into fields by id, save through the menu item
 * R.id.save, and compare the local row (stored) with the backend (details).
 */
package io.inspace.lappsy.profile;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.EditProfileActivity_;
import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real image decoding, for the picked and cropped avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends ProfileTestBase {
    /**
     * Kept so typedFieldsStayWhileAPhotoIsPicked can drive the lifecycle by hand.
     */
    private ActivityController<EditProfileActivity_> controller;
    private EditProfileActivity_ screen;

    /** Signs in with the user stored as the profile tab stores it, and opens the editor. */
    private User openEditor() throws Exception {
        User me = account("Mary", "Майор"); // beyond Latin-1, as the first name typed below
        signIn(me);
        DatabaseManager.getInstance(app()).getUserDao().saveUser(me);
        controller = Robolectric.buildActivity(EditProfileActivity_.class).setup();
        screen = controller.get();
        // The form is filled in later, so the wait on the first name keeps the field reads and
        // typing below from racing that load.
        waitFor(() -> "Mary".equals(field(R.id.fragment_editprofile_changefirstname_button)));
        return me;
    }

    /**
     * Reads from the window's decor view, which covers every view of the screen.
     */
    private String field(int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * findUsersById returns a list and the first match is taken; with no saved row, get(0) throws
     * IndexOutOfBoundsException, which is why openEditor saves the user first.
     */
    private static User stored(User user) {
        return DatabaseManager.getInstance(app()).getUserDao().findUsersById(user.getId()).get(0);
    }

    @Test
    public void storedFieldsNewPhotoAndSaveUpdateTheBackendAndTheStoredUser() throws Exception {
        User me = openEditor();
        // Last name, login and email are joined with single spaces, in that order, and compared in
        // one assertion.
        assertEquals("Майор " + me.getLogin() + " " + me.getEmail(), field(R.id.fragment_editprofile_changelastname_button)
                + " " + field(R.id.fragment_editprofile_changelogin_button) + " " + field(R.id.fragment_editprofile_changeemail_button));
        screen.findViewById(R.id.fragment_editprofile_changephoto_button).performClick();
        pickAndCrop(screen);
        type(R.id.fragment_editprofile_changefirstname_button, "Мария");
        // The save runs asynchronously, so the test waits on the local row before it checks the
        // backend.
        shadowOf(screen).clickMenuItem(R.id.save);

        waitFor(() -> "Мария".equals(stored(me).getFirstName()));
        assertEquals("Мария", details(me, me).getFirstName());
        // The new photo must replace the sign-up avatar on the backend, and the local row must
        // hold the backend's new URL.
        assertNotEquals(me.getAvatarUrl(), details(me, me).getAvatarUrl());
        assertEquals(details(me, me).getAvatarUrl(), stored(me).getAvatarUrl());
        // A successful save finishes the editor.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void takenLoginShowsTheBackendErrorAndKeepsTheStoredUser() throws Exception {
        User other = account("Olga", "Other");
        User me = openEditor();
        type(R.id.fragment_editprofile_changelogin_button, other.getLogin());
        shadowOf(screen).clickMenuItem(R.id.save);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the backend's message with its trailing newline; the local row and the
        // backend both keep the original login.
        assertEquals("login has already been taken\n", ShadowToast.getTextOfLatestToast());
        assertEquals(me.getLogin(), stored(me).getLogin());
        assertEquals(me.getLogin(), details(me, me).getLogin());
    }

    @Test
    public void typedFieldsStayWhileAPhotoIsPicked() throws Exception {
        openEditor();
        type(R.id.fragment_editprofile_changeemail_button, "new@example.com");
        type(R.id.fragment_editprofile_changelogin_button, "newlogin");
        screen.findViewById(R.id.fragment_editprofile_changephoto_button).performClick();
        // The editor is stopped while the picker is open and restarted after the crop, so its
        // typed email and login must survive a stop and restart.
        controller.pause().stop();
        pickAndCrop(screen);
        controller.restart().start().resume();
        settle();
        assertEquals("new@example.com newlogin", field(R.id.fragment_editprofile_changeemail_button)
                + " " + field(R.id.fragment_editprofile_changelogin_button));
    }
}
