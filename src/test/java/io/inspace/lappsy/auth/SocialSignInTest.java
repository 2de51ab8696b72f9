/*
 * Tests Facebook and Twitter sign-in from the login form, finding Facebook friends from Settings,
 * and a Facebook result that reaches a recreated screen. A static block writes a temporary
 * properties file holding the Facebook token, user id and friend ids, and puts its path in the
 * system property "simplefacebook.data" before any test runs. facebookUser signs an id in through
 * AuthRequest, so a test can compare backend users with the app's stored session or friend list.
 * signInOnTwitter drives the whole Twitter round trip, and its meanwhile hook lets a test change
 * state before the result reaches the launch screen.
 */
package io.inspace.lappsy.auth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.activities.OptionsActivity_;
import io.inspace.lappsy.activities.TwitterWebActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.adapters.UserListAdapter;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.AuthRequest;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.UserDetailsApi;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.utils.social.TwitterAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook and Twitter sign-in from the login form, and finding Facebook friends from Settings. */
public class SocialSignInTest extends AuthTestBase {
    /** The Facebook account of this run (the stand-in's data file): its id and two friends' ids. */
    private static final String ME = unique("9"), FRIEND1 = unique("9"), FRIEND2 = unique("9");

    static {
        // This runs during class initialization, so the file exists before the first test; an I/O
        // failure is rethrown unchecked, which makes the class fail to load instead of running
        // without data.
        try {
            File data = File.createTempFile("facebook", ".properties");
            try (FileWriter out = new FileWriter(data)) {
                // ME serves as both the access token and the user id, and the friends line lists
                // FRIEND1 and FRIEND2 separated by a comma.
                out.write("access_token=" + ME + "\nuser_id=" + ME + "\nfriends=" + FRIEND1 + "," + FRIEND2 + "\n");
            }
            System.setProperty("simplefacebook.data", data.getPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * BaseApiClient.init runs before every request, and a fresh DefaultHttpClient is used on each
     * call.
     */
    private static User facebookUser(String facebookId) {
        BaseApiClient.init(app());
        return new AuthRequest(new DefaultHttpClient()).signInWithFacebook(facebookId);
    }

    /** Waits for the dashboard, which opens once the session is stored, and returns that session. */
    private PreferencesHelper dashboardOpened() throws Exception {
        // Peeking keeps the intent queued during the wait; getNextStartedActivity then takes it
        // off, so a later check sees only newer starts.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity_.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        return new PreferencesHelper(app());
    }

    @Test
    public void facebookButtonSignsInAsTheFacebookAccount() throws Exception {
        openSignIn();
        click(R.id.fragment_login_facebook_button);
        PreferencesHelper session = dashboardOpened();
        User user = facebookUser(ME);
        // The app's stored token and id must equal what the backend returns when ME signs in with
        // Facebook.
        assertEquals(user.getToken(), session.getAuthToken().get());
        assertEquals(user.getId(), (int) session.getId().get());
    }

    /** Signs in on the Twitter page opened from the login form; what happens meanwhile runs before the app gets the callback. */
    private void signInOnTwitter(String name, Runnable meanwhile) throws Exception {
        openSignIn();
        click(R.id.fragment_login_twitter_button);
        // The request token comes on a worker thread, which then opens the authorize page.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // Its intent is used twice: to build the Twitter screen below and as the key when the
        // result is delivered at the end.
        ShadowActivity.IntentForResult request = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(1234, request.requestCode);
        shadowOf(launch).getNextStartedActivity();  // the same start, in the list of all starts
        // Robolectric does not launch started activities itself, so the Twitter screen is built
        // from the intent the app started.
        TwitterWebActivity_ web = Robolectric.buildActivity(TwitterWebActivity_.class, request.intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.activity_twitter_webview);
        // The authorize page carries oauth_token; appending screen_name and fetching it over HTTP
        // plays the user's sign-in on that page.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.contains("/twitter/oauth/authenticate?oauth_token="));

        // The user signs in on the page as another account; Twitter redirects to the app's callback.
        HttpURLConnection form = (HttpURLConnection) new URL(page + "&screen_name=" + name).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the callback URL, can be
        // read.
        form.setInstanceFollowRedirects(false);
        assertEquals(302, form.getResponseCode());
        String callback = form.getHeaderField("Location");
        // The callback goes through the app's WebViewClient as a navigation would; returning true
        // means the app takes the URL itself, and the screen must then finish with RESULT_OK.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // meanwhile runs after the Twitter screen has finished but before the launch screen gets
        // its result.
        meanwhile.run();
        // The result intent from the Twitter screen is delivered for the original request; from
        // here the app goes on with sign-in or, as failedTwitterTokenExchangeIsReported shows,
        // reports an error.
        shadowOf(launch).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
    }

    @Test
    public void twitterButtonAuthorizesInTheWebViewAndSignsIn() throws Exception {
        String name = unique("tweeter");
        signInOnTwitter(name, () -> { });

        PreferencesHelper session = dashboardOpened();
        // The login fetched with the stored token and id must equal the screen name used on the
        // Twitter page, which ties the session to that account.
        User me = new UserDetailsApi(new DefaultHttpClient()).fetchUserDetails(session.getAuthToken().get(), session.getId().get());
        assertEquals(name, me.getLogin());
    }

    @Test
    public void findFriendsFacebookListsTheFriendsOnLappsyWithFollowButtons() throws Exception {
        User friend1 = facebookUser(FRIEND1), friend2 = facebookUser(FRIEND2);
        // This user is not in the data file's friends, so the count of 2 below also checks that it
        // is left out.
        facebookUser(unique("9"));
        User me = signUp(unique("mia") + "@example.com", unique("mia"), "secret1");
        PreferencesHelper preferences = new PreferencesHelper(app());
        // The same three preference writes as ProfileTestBase.signIn, giving a signed-in session
        // before the options screen is built.
        preferences.isFirstTime().put(true);
        preferences.getAuthToken().put(me.getToken());
        preferences.getId().put(me.getId());

        OptionsActivity_ options = Robolectric.buildActivity(OptionsActivity_.class).setup().get();
        options.findViewById(R.id.fragment_options_findfriends_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The find-friends dialog lists Facebook first; choosing it must start the users screen
        // from options.
        assertEquals("Facebook", dialog.getItems()[0].toString());
        dialog.clickOnItem(0);
        waitFor(() -> shadowOf(options).peekNextStartedActivity() != null);

        UsersActivity_ users = next(options);
        ListView list = (ListView) users.findViewById(R.id.fragment_user_listview);
        // With headers or footers the list wraps its adapter in a HeaderViewListAdapter, so the
        // UserListAdapter is unwrapped only in that case.
        UserListAdapter adapter = (UserListAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
        // Exactly the two friends from the data file are expected, in file order, with the first
        // at row 0.
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(friend1.getId(), adapter.getUser(0).getId());
        assertEquals(friend2.getId(), adapter.getUser(1).getId());
        // Row 1 is built without a recycled view, and its follow button must read "Follow" before
        // the click.
        TextView follow = (TextView) adapter.getView(1, null, list).findViewById(R.id.view_list_users_follow_button);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The click is judged on the backend: fetching friend2 with mia's token must report
        // isFollowing.
        waitFor(() -> new UserDetailsApi(new DefaultHttpClient()).fetchUserDetails(me.getToken(), friend2.getId()).isFollowing());
    }

    @Test
    public void failedTwitterTokenExchangeIsReported() throws Exception {
        // The app's process was restarted while the Twitter page was open: the request token is gone.
        signInOnTwitter(unique("tweeter"), () -> ReflectionHelpers.setStaticField(TwitterAuth.class, "requestToken", null));
        // With requestToken cleared, the exchange after the callback fails: the app shows this
        // toast, stays on LoginFragment and hides its loader.
        assertEquals("Invalid Twitter credentials.", waitForToast());
        assertTrue(form() instanceof LoginFragment);
        assertFalse(loaderShown());
    }

    /** A screen recreated while the Facebook login (request 64206) was open gets its result before onResume. */
    @Test
    public void facebookLoginResultReachesARecreatedScreen() throws Exception {
        // The options screen is created and started but not resumed; this line passes only if
        // delivering the result there does not throw.
        Robolectric.buildActivity(OptionsActivity_.class).create().start().get().onActivityResult(64206, Activity.RESULT_CANCELED, null);
        Intent signIn = new Intent(app(), LaunchActivity_.class).putExtra("LaunchActivity.FormType", 11);
        // The launch field is replaced so the form check below looks at this screen, which gets
        // the result before it is resumed.
        launch = Robolectric.buildActivity(LaunchActivity_.class, signIn).create().start().get();
        launch.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertTrue(form() instanceof LoginFragment);
    }
}
