/*
 * Runs the followers screen (UsersActivity_ with listType 0) under Robolectric against accounts
 * made with the base-class helpers. It checks row content, paging, following and opening a
 * profile. The first test makes 12 followers, expects a first page of 10 and gets the rest by
 * scrolling to the last row. The second test rebuilds the fragment's view to check that the first
 * page is not listed twice. It then points the API client at an unreachable address to check how a
 * failed page ends.
 */
package io.inspace.lappsy.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.adapters.UserListAdapter;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersListTest extends ProfileTestBase {

    @Test
    public void followersRowsPageFollowAndOpenTheProfile() throws Exception {
        User bob = account("Bob", "Builder");
        User me = account("Mary", "Major");
        // Mary follows first, so her row is row 0; the assertions rely on rows keeping the order
        // in which users followed.
        follow(me, bob);
        // Row 1 is expected to show a single space for this fan's full name.
        follow(account("", ""), bob); // a fan who never set a name
        for (int i = 1; i < 11; i++) {
            follow(account("Fan", "Number" + i), bob);
        }
        signIn(me);
        Intent intent = new Intent(app(), UsersActivity_.class).putExtra("listType", 0).putExtra("userId", bob.getId());
        UsersActivity_ screen = Robolectric.buildActivity(UsersActivity_.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.fragment_user_listview);
        UserListAdapter users = (UserListAdapter) list.getAdapter();
        // 12 followers exist, so 10 is the size of the first page.
        waitFor(() -> users.getCount() == 10);
        assertEquals("Followers", screen.getActionBar().getTitle().toString());

        View mine = users.getView(0, null, list);
        assertEquals("Mary Major @" + me.getLogin(), text(mine, R.id.view_list_users_fullname_textview)
                + " " + text(mine, R.id.view_list_users_nickname_textview));
        // The signed-in user's own row has no follow button.
        assertEquals(View.GONE, mine.findViewById(R.id.view_list_users_follow_button).getVisibility());
        assertEquals(" ", text(users.getView(1, null, list), R.id.view_list_users_fullname_textview));

        // The second page comes when the list reaches its end; its last row is the last fan.
        list.setSelection(list.getAdapter().getCount() - 1);
        // 10 rows from the first page plus the 2 still left give 12.
        waitFor(() -> users.getCount() == 12);
        User fan = users.getUser(11);
        // Fan Number10 followed last, so he is row 11, the last row.
        assertEquals("Number10", fan.getLastName());
        View row = users.getView(11, null, list);
        assertEquals("Follow", text(row, R.id.view_list_users_follow_button));
        row.findViewById(R.id.view_list_users_follow_button).performClick();
        // The label flips as soon as the button is clicked; the next line waits for the follow to
        // show up on the backend.
        assertEquals("Unfollow", text(row, R.id.view_list_users_follow_button));
        waitFor(() -> details(me, fan).isFollowing());

        row.findViewById(R.id.view_list_users_fullname_textview).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity_.class.getName(), next.getComponent().getClassName());
        // The -1 default makes the assertion fail when the USER_ID extra is missing.
        assertEquals(fan.getId(), next.getIntExtra("USER_ID", -1));
    }

    @Test
    public void aRecreatedViewListsThePageOnceAndAFailedPageEndsTheLoading() throws Exception {
        User bob = account("Bob", "Builder");
        // 11 followers: 10 on the first page and 1 for the next page that later fails.
        for (int i = 1; i < 12; i++) {
            follow(account("Fan", "Number" + i), bob);
        }
        signIn(account("Mary", "Major"));
        Intent intent = new Intent(app(), UsersActivity_.class).putExtra("listType", 0).putExtra("userId", bob.getId());
        FragmentManager fragments = Robolectric.buildActivity(UsersActivity_.class, intent).setup().get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.fragment_container);
        waitFor(() -> ((ListView) fragment.getView().findViewById(R.id.fragment_user_listview)).getAdapter().getCount() == 10);

        // The view is made again (as on coming back from the back stack): the first page shows once.
        fragments.beginTransaction().detach(fragment).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(fragment).commit();
        fragments.executePendingTransactions();
        settle();
        ListView list = (ListView) fragment.getView().findViewById(R.id.fragment_user_listview);
        // 10, not 20: building the view again must not append the first page a second time.
        assertEquals(10, list.getAdapter().getCount());

        // The next page can't reach the backend (nothing listens on port 1): the loader goes, the error shows.
        ReflectionHelpers.setStaticField(BaseApiClient.class, "baseUrl", "http://127.0.0.1:1");
        try {
            list.setSelection(list.getAdapter().getCount() - 1);
            waitFor(() -> "We got connection problems ;(".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.fragment_user_loaderview).getVisibility());
        } finally {
            BaseApiClient.init(app());
        }
    }
}
