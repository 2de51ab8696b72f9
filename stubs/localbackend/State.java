/*
 * Part of the stand-in for the app's REST backend (see LocalBackend): everything the backend knows
 * while it runs (accounts, follows, stories, favorites, activities, violations, blocks, media
 * bytes, Twitter OAuth grants) and the JSON it renders from it, relative to the requesting
 * account ("following", "favorite", own e-mail and token).
 */
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

final class State {

    static final int PAGE_SIZE = 10;
    static final String DEFAULT_AVATAR = "/media/avatars/default.png";

    static final class Account {
        int id;
        String login, email, firstName = "", lastName = "", password, token, facebookId, twitterId;
        String avatarPath = DEFAULT_AVATAR;
        int avatarVersion;
        final Set<Account> following = new LinkedHashSet<Account>();
        final Set<Story> blocked = new HashSet<Story>();
    }

    static final class Story {
        int id;
        Account author;
        String message, gifPath, previewPath;
        long createdAt;
    }

    static final class Favorite {
        Story story;
        Account user;
    }

    /** An activity: initiator did something (type) that the owner is shown; trackable is a Story, Account or Favorite. */
    static final class Event {
        int id;
        String type;
        Account initiator, owner;
        Object trackable;
        long createdAt;
    }

    static final class Violation {
        Account reporter;
        Story story;
        String description;
    }

    /** One Twitter OAuth sign-in, from request token to access token. */
    static final class TwitterGrant {
        String requestToken, requestSecret, callback, verifier, screenName, accessToken, accessSecret;
        long userId;
    }

    final List<Account> accounts = new ArrayList<Account>();
    final List<Story> stories = new ArrayList<Story>();
    final List<Favorite> favorites = new ArrayList<Favorite>();
    final List<Event> events = new ArrayList<Event>();
    final List<Violation> violations = new ArrayList<Violation>();
    final Map<String, byte[]> media = new HashMap<String, byte[]>();
    final Map<String, TwitterGrant> twitterByRequestToken = new HashMap<String, TwitterGrant>();
    final Map<String, TwitterGrant> twitterByAccessToken = new HashMap<String, TwitterGrant>();
    final Map<String, Long> twitterUserIds = new HashMap<String, Long>();

    private final SecureRandom random = new SecureRandom();
    private int eventSeq;
    private long lastTime;

    String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    /** Strictly increasing milliseconds, so created_at orders every record. */
    long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- lookups

    Account accountByToken(String token) {
        for (Account a : accounts) if (a.token.equals(token)) return a;
        return null;
    }

    Account accountByEmail(String email) {
        for (Account a : accounts) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    Account accountByLogin(String login) {
        for (Account a : accounts) if (a.login.equalsIgnoreCase(login)) return a;
        return null;
    }

    Account account(int id) {
        return id >= 1 && id <= accounts.size() ? accounts.get(id - 1) : null;
    }

    Story story(int id) {
        return id >= 1 && id <= stories.size() ? stories.get(id - 1) : null;
    }

    Favorite favorite(Story story, Account user) {
        for (Favorite f : favorites) if (f.story == story && f.user == user) return f;
        return null;
    }

    List<Account> followers(Account user) {
        List<Account> result = new ArrayList<Account>();
        for (Account a : accounts) if (a.following.contains(user)) result.add(a);
        return result;
    }

    int favoritesCount(Story story) {
        int n = 0;
        for (Favorite f : favorites) if (f.story == story) n++;
        return n;
    }

    int storiesCount(Account user) {
        int n = 0;
        for (Story s : stories) if (s.author == user) n++;
        return n;
    }

    // ---- changes

    Account newAccount(String login) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.login = login;
        a.token = randomToken();
        accounts.add(a);
        return a;
    }

    /** A free login made from the given base: "ann", then "ann2", "ann3", ... */
    String freeLogin(String base) {
        String login = base;
        for (int n = 2; accountByLogin(login) != null; n++) login = base + n;
        return login;
    }

    Event addEvent(String type, Account initiator, Account owner, Object trackable) {
        Event e = new Event();
        e.id = ++eventSeq;
        e.type = type;
        e.initiator = initiator;
        e.owner = owner;
        e.trackable = trackable;
        e.createdAt = now();
        events.add(e);
        return e;
    }

    Favorite addFavorite(Story story, Account user) {
        Favorite f = new Favorite();
        f.story = story;
        f.user = user;
        favorites.add(f);
        return f;
    }

    // ---- JSON

    JsonObject user(Account u, Account viewer, boolean withToken) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("login", u.login);
        if (u == viewer) o.addProperty("email", u.email);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("avatar_url", u.avatarPath);
        o.addProperty("following", viewer != null && viewer.following.contains(u));
        o.addProperty("followers_count", followers(u).size());
        o.addProperty("followings_count", u.following.size());
        o.addProperty("stories_count", storiesCount(u));
        if (withToken) o.addProperty("token", u.token);
        return o;
    }

    JsonObject story(Story s, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("message", s.message);
        o.addProperty("preview", s.previewPath);
        o.addProperty("gif", s.gifPath);
        o.addProperty("created_at", iso(s.createdAt));
        o.addProperty("favorites_count", favoritesCount(s));
        o.addProperty("favorite", favorite(s, viewer) != null);
        o.add("user", user(s.author, viewer, false));
        return o;
    }

    JsonObject event(Event e, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("activity_type", e.type);
        o.addProperty("created_at", iso(e.createdAt));
        JsonElement trackable;
        if (e.trackable instanceof Story) {
            trackable = story((Story) e.trackable, viewer);
        } else if (e.trackable instanceof Account) {
            trackable = user((Account) e.trackable, viewer, false);
        } else {
            JsonObject favorite = new JsonObject();
            favorite.add("story", story(((Favorite) e.trackable).story, viewer));
            trackable = favorite;
        }
        o.add("trackable", trackable);
        o.add("initiator", user(e.initiator, viewer, false));
        o.add("owner", user(e.owner, viewer, false));
        return o;
    }

    /** One page of items under key, with meta.total = the number of pages (at least 1). */
    static <T> JsonObject page(String key, List<T> items, int page, Function<T, JsonElement> render) {
        JsonArray array = new JsonArray();
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        for (T item : items.subList(from, to)) array.add(render.apply(item));
        JsonObject meta = new JsonObject();
        meta.addProperty("total", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject o = new JsonObject();
        o.add(key, array);
        o.add("meta", meta);
        return o;
    }

    static <T> List<T> newestFirst(List<T> items) {
        List<T> copy = new ArrayList<T>(items);
        Collections.reverse(copy);
        return copy;
    }
}
