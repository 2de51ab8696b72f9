/*
 * STAND-IN for the Lappsy app's REST backend (the "/mobile/v1/..." API that the classes in
 * io.inspace.lappsy.networking.api call), for its media host (avatars, story GIFs and previews
 * the backend hands out as "/media/..." paths) and for Twitter's three OAuth 1.0a endpoints
 * (under "/twitter/oauth/...", for twitter4j's oauth.* settings). None of the real services can be
 * reached here, so this small server runs on this machine (loopback) with the JDK's HTTP server.
 * It keeps its state in memory while it runs (State) and computes every reply from that state and
 * the request. Auth: header "Authorization: Token <token>"; the token comes with the user on
 * sign-in, sign-up and social sign-in. Lists are paged with ?page=N (10 a page) and carry
 * meta.total = number of pages.
 *
 * Start: LocalBackend.start(port) (port 0 = any free port, see port()), or by hand:
 *   java -cp <classes>:gson.jar localbackend.LocalBackend [port]      (default port 8089)
 */
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localbackend.State.Account;
import localbackend.State.Event;
import localbackend.State.Favorite;
import localbackend.State.Story;
import localbackend.State.TwitterGrant;
import localbackend.State.Violation;

public final class LocalBackend {

    public static final int DEFAULT_PORT = 8089;

    /** What a handler answers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        Reply(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    interface Handler {
        Reply handle(Request r, String[] args, Account me) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String regex, boolean signedIn, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern LOGIN = Pattern.compile("\\S{1,30}");
    private static final String V1 = "/mobile/v1";

    private final State state = new State();
    private final List<Route> routes = new ArrayList<Route>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private boolean log;

    public static LocalBackend start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        LocalBackend backend = new LocalBackend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        backend.log = true;
        System.out.println("Lappsy stand-in backend on " + backend.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private LocalBackend() throws IOException {
        state.media.put(State.DEFAULT_AVATAR, Images.defaultAvatar());
        accountRoutes();
        storyRoutes();
        listRoutes();
        twitterRoutes();
        on("GET", "/media/.+", false, (r, a, me) -> media(r.path));
    }

    private void on(String method, String regex, boolean signedIn, Handler handler) {
        routes.add(new Route(method, regex, signedIn, handler));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private synchronized void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(new Request(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Internal error: " + e);
        }
        if (log) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply dispatch(Request r) throws IOException {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            String[] args = new String[m.groupCount()];
            for (int i = 0; i < args.length; i++) args[i] = m.group(i + 1);
            Account me = signedInAccount(r.authorization);
            if (route.signedIn && me == null) {
                return error(401, "You need to sign in or sign up before continuing.");
            }
            return route.handler.handle(r, args, me);
        }
        return error(404, "No route for " + r.method + " " + r.path);
    }

    /** "Token abc". */
    private Account signedInAccount(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) return null;
        return state.accountByToken(authorization.substring(6));
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private Reply wrapped(int status, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return json(status, o);
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", message);
        return json(status, o);
    }

    private Reply errors(JsonObject fieldErrors) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 422);
        o.add("errors", fieldErrors);
        return json(422, o);
    }

    private static void addError(JsonObject errors, String field, String message) {
        if (!errors.has(field)) errors.add(field, new JsonArray());
        errors.getAsJsonArray(field).add(message);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Reply media(String path) {
        byte[] bytes = state.media.get(path);
        if (bytes == null) return error(404, "No media at " + path);
        String type = path.endsWith(".gif") ? "image/gif" : "image/png";
        return new Reply(200, type, bytes, null);
    }

    // ------------------------------------------------------------------ accounts

    private void accountRoutes() {
        on("POST", V1 + "/unauthorized/sign_in", false, (r, a, me) -> {
            Account account = state.accountByEmail(blank(r.param("email")) ? "" : r.param("email").trim());
            if (account == null || account.password == null || !account.password.equals(r.param("password"))) {
                return error(401, "Invalid email or password.");
            }
            return wrapped(200, "user", state.user(account, account, true));
        });
        on("POST", V1 + "/users", false, (r, a, me) -> {
            JsonObject errors = new JsonObject();
            BufferedImage avatar = validateAccount(null, r, errors);
            if (errors.size() > 0) return errors(errors);
            Account account = state.newAccount(r.param("user[login]").trim());
            applyAccount(account, r, avatar);
            return wrapped(201, "user", state.user(account, account, true));
        });
        on("POST", V1 + "/users/(\\d+)", true, (r, a, me) -> {
            if (id(a[0]) != me.id) return error(state.account(id(a[0])) == null ? 404 : 403, "You can only edit your own profile.");
            JsonObject errors = new JsonObject();
            BufferedImage avatar = validateAccount(me, r, errors);
            if (errors.size() > 0) return errors(errors);
            applyAccount(me, r, avatar);
            return wrapped(200, "user", state.user(me, me, true));
        });
        on("POST", V1 + "/unauthorized/validate_login", false, (r, a, me) -> {
            String login = r.param("login");
            JsonObject errors = new JsonObject();
            if (blank(login)) addError(errors, "login", "can't be blank");
            else if (!LOGIN.matcher(login.trim()).matches()) addError(errors, "login", "is invalid");
            else if (state.accountByLogin(login.trim()) != null) addError(errors, "login", "has already been taken");
            if (errors.size() > 0) return errors(errors);
            JsonObject o = new JsonObject();
            o.addProperty("result", "Login " + login.trim() + " is available.");
            return json(200, o);
        });
        on("POST", V1 + "/passwords", false, (r, a, me) -> {
            String email = r.param("email") == null ? "" : r.param("email").trim();
            Account account = state.accountByEmail(email);
            JsonObject o = new JsonObject();
            o.addProperty("result", account != null
                    ? "Instructions to reset your password were sent to " + account.email + "."
                    : "Email is invalid: no account uses \"" + email + "\".");
            return json(account != null ? 200 : 422, o);
        });
        on("POST", V1 + "/unauthorized/facebook", false, (r, a, me) -> {
            // No Facebook here: the access token is taken as the Facebook user id it stands for.
            String fbId = r.param("access_token");
            if (blank(fbId)) return error(401, "Facebook access token is missing.");
            Account account = null;
            for (Account each : state.accounts) if (fbId.equals(each.facebookId)) account = each;
            if (account == null) {
                account = state.newAccount(state.freeLogin("fb_" + loginPart(fbId)));
                account.facebookId = fbId;
            }
            return wrapped(200, "user", state.user(account, account, true));
        });
        on("POST", V1 + "/unauthorized/twitter", false, (r, a, me) -> {
            // The token was issued by the Twitter stand-in below and stands for its Twitter user.
            TwitterGrant grant = state.twitterByAccessToken.get(r.param("access_token"));
            if (grant == null || !grant.accessSecret.equals(r.param("access_secret"))) return error(401, "Invalid Twitter credentials.");
            String twitterId = String.valueOf(grant.userId);
            Account account = null;
            for (Account each : state.accounts) if (twitterId.equals(each.twitterId)) account = each;
            if (account == null) {
                account = state.newAccount(state.freeLogin(loginPart(grant.screenName)));
                account.twitterId = twitterId;
            }
            return wrapped(200, "user", state.user(account, account, true));
        });
        on("GET", V1 + "/users/(\\d+)", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            return user == null ? error(404, "User not found.") : wrapped(200, "user", state.user(user, me, false));
        });
        on("POST", V1 + "/users/(\\d+)/follow", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            if (user == null) return error(404, "User not found.");
            if (user == me) return error(422, "You can't follow yourself.");
            if (me.following.add(user)) state.addEvent("new_follower", me, user, user);
            return wrapped(200, "user", state.user(user, me, false));
        });
        on("DELETE", V1 + "/users/(\\d+)/unfollow", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            if (user == null) return error(404, "User not found.");
            if (me.following.remove(user)) {
                state.events.removeIf(e -> e.type.equals("new_follower") && e.initiator == me && e.owner == user);
            }
            return wrapped(200, "user", state.user(user, me, false));
        });
    }

    /** Letters, digits and "_" of a token or name, at most 20, for a generated login. */
    private static String loginPart(String s) {
        String clean = s.replaceAll("[^A-Za-z0-9_]", "");
        return clean.isEmpty() ? "user" : clean.substring(0, Math.min(20, clean.length()));
    }

    /**
     * Checks the user[...] fields of a sign-up (self == null: e-mail, login and password required)
     * or of a profile update (only the sent fields). Returns the decoded avatar, if one was sent.
     */
    private BufferedImage validateAccount(Account self, Request r, JsonObject errors) {
        String email = r.param("user[email]");
        String login = r.param("user[login]");
        String password = r.param("user[password]");
        String confirmation = r.param("user[password_confirmation]");
        if (self == null && blank(email)) addError(errors, "email", "can't be blank");
        else if (email != null && !EMAIL.matcher(email.trim()).matches()) addError(errors, "email", "is invalid");
        else if (email != null && state.accountByEmail(email.trim()) != null && state.accountByEmail(email.trim()) != self) {
            addError(errors, "email", "has already been taken");
        }
        if (self == null && blank(login)) addError(errors, "login", "can't be blank");
        else if (login != null && !LOGIN.matcher(login.trim()).matches()) addError(errors, "login", "is invalid");
        else if (login != null && state.accountByLogin(login.trim()) != null && state.accountByLogin(login.trim()) != self) {
            addError(errors, "login", "has already been taken");
        }
        if (self == null && blank(password)) addError(errors, "password", "can't be blank");
        else if (password != null && password.length() < 6) addError(errors, "password", "is too short (minimum is 6 characters)");
        if (password != null && confirmation != null && !password.equals(confirmation)) {
            addError(errors, "password", "doesn't match confirmation");
        }
        Request.FilePart part = r.files.get("user[avatar]");
        BufferedImage avatar = part == null ? null : Images.decode(part.bytes);
        if (part != null && avatar == null) addError(errors, "avatar", "is not a valid image");
        return avatar;
    }

    private void applyAccount(Account account, Request r, BufferedImage avatar) throws IOException {
        if (r.param("user[email]") != null) account.email = r.param("user[email]").trim();
        if (r.param("user[login]") != null) account.login = r.param("user[login]").trim();
        if (r.param("user[first_name]") != null) account.firstName = r.param("user[first_name]");
        if (r.param("user[last_name]") != null) account.lastName = r.param("user[last_name]");
        if (r.param("user[password]") != null) account.password = r.param("user[password]");
        if (avatar != null) {
            if (!State.DEFAULT_AVATAR.equals(account.avatarPath)) state.media.remove(account.avatarPath); // the default one is everyone's
            account.avatarPath = "/media/avatars/" + account.id + "-" + (++account.avatarVersion) + ".png";
            state.media.put(account.avatarPath, Images.encode(avatar, "png"));
        }
    }

    // ------------------------------------------------------------------ stories

    private void storyRoutes() {
        on("POST", V1 + "/stories", true, (r, a, me) -> createStory(r, me));
        on("GET", V1 + "/stories/(\\d+)", true, (r, a, me) -> {
            Story story = state.story(id(a[0]));
            return story == null ? error(404, "Story not found.") : wrapped(200, "story", state.story(story, me));
        });
        on("POST", V1 + "/stories/(\\d+)/favorite", true, (r, a, me) -> {
            Story story = state.story(id(a[0]));
            if (story == null) return error(404, "Story not found.");
            if (state.favorite(story, me) == null) {
                Favorite f = state.addFavorite(story, me);
                if (story.author != me) state.addEvent("added_to_favorites", me, story.author, f);
            }
            return wrapped(200, "story", state.story(story, me));
        });
        on("DELETE", V1 + "/stories/(\\d+)/unfavorite", true, (r, a, me) -> {
            Story story = state.story(id(a[0]));
            if (story == null) return error(404, "Story not found.");
            Favorite f = state.favorite(story, me);
            if (f != null) {
                state.favorites.remove(f);
                state.events.removeIf(e -> e.trackable == f);
            }
            return wrapped(200, "story", state.story(story, me));
        });
        on("PUT", V1 + "/stories/(\\d+)/block", true, (r, a, me) -> {
            Story story = state.story(id(a[0]));
            if (story == null) return error(404, "Story not found.");
            me.blocked.add(story);
            return wrapped(200, "story", state.story(story, me));
        });
        on("POST", V1 + "/violations", true, (r, a, me) -> {
            Story story = state.story(id(r.param("violation[story_id]")));
            if (story == null) return error(404, "Story not found.");
            Violation v = new Violation();
            v.reporter = me;
            v.story = story;
            v.description = r.param("violation[description]");
            state.violations.add(v);
            // The reported story itself, so the reply reads as a BaseModel or as a Story.
            return json(201, state.story(story, me));
        });
    }

    private Reply createStory(Request r, Account me) throws IOException {
        JsonObject errors = new JsonObject();
        // story[images_attributes][i][image] with story[images_attributes][i][position]
        Map<Integer, BufferedImage> byPosition = new TreeMap<Integer, BufferedImage>();
        Pattern part = Pattern.compile("story\\[images_attributes\\]\\[(\\d+)\\]\\[image\\]");
        for (Map.Entry<String, Request.FilePart> file : r.files.entrySet()) {
            Matcher m = part.matcher(file.getKey());
            if (!m.matches()) continue;
            BufferedImage image = Images.decode(file.getValue().bytes);
            if (image == null) {
                addError(errors, "images", file.getValue().fileName + " is not a valid image");
                continue;
            }
            String position = r.param("story[images_attributes][" + m.group(1) + "][position]");
            int at = id(position) >= 0 ? id(position) : id(m.group(1)) + 1;
            while (byPosition.containsKey(at)) at++;
            byPosition.put(at, image);
        }
        if (byPosition.isEmpty() && !errors.has("images")) addError(errors, "images", "can't be blank");
        int delay = id(r.param("story[delay_in_milliseconds]") == null ? "" : r.param("story[delay_in_milliseconds]").trim());
        if (delay < 0) addError(errors, "delay_in_milliseconds", "is not a number");
        else if (delay < 20 || delay > 2000) addError(errors, "delay_in_milliseconds", "must be between 20 and 2000");
        if (errors.size() > 0) return errors(errors);

        BufferedImage[] frames = Images.frames(new ArrayList<BufferedImage>(byPosition.values()));
        Story story = new Story();
        story.id = state.stories.size() + 1;
        story.author = me;
        story.message = r.param("story[message]") == null ? "" : r.param("story[message]");
        story.createdAt = state.now();
        story.gifPath = "/media/stories/" + story.id + "/story.gif";
        story.previewPath = "/media/stories/" + story.id + "/preview.png";
        state.media.put(story.gifPath, Images.animatedGif(frames, delay));
        state.media.put(story.previewPath, Images.encode(frames[0], "png"));
        state.stories.add(story);
        for (Account follower : state.followers(me)) state.addEvent("new_story", me, follower, story);
        return wrapped(201, "story", state.story(story, me));
    }

    // ------------------------------------------------------------------ lists

    private interface StoryFilter {
        boolean keep(Story s);
    }

    /** Newest first, without the stories the viewer blocked. */
    private Reply stories(Request r, Account me, StoryFilter filter) {
        List<Story> result = new ArrayList<Story>();
        for (Story s : State.newestFirst(state.stories)) if (!me.blocked.contains(s) && filter.keep(s)) result.add(s);
        return json(200, State.page("stories", result, r.page(), s -> state.story(s, me)));
    }

    private Reply users(Request r, String key, List<Account> users, Account me) {
        return json(200, State.page(key, users, r.page(), u -> state.user(u, me, false)));
    }

    private void listRoutes() {
        on("GET", V1 + "/stories/wall", true, (r, a, me) -> stories(r, me, s -> s.author == me || me.following.contains(s.author)));
        on("GET", V1 + "/stories/explore", true, (r, a, me) -> stories(r, me, s -> true));
        on("GET", V1 + "/stories/search", true, (r, a, me) -> {
            String query = r.param("query") == null ? "" : r.param("query").trim().toLowerCase();
            return stories(r, me, s -> !query.isEmpty()
                    && (s.message.toLowerCase().contains(query) || s.author.login.toLowerCase().contains(query)));
        });
        on("GET", V1 + "/users/(\\d+)/stories", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            return user == null ? error(404, "User not found.") : stories(r, me, s -> s.author == user);
        });
        on("GET", V1 + "/favorites", true, (r, a, me) -> {
            List<Story> liked = new ArrayList<Story>();
            for (Favorite f : State.newestFirst(state.favorites)) {
                if (f.user == me && !me.blocked.contains(f.story)) liked.add(f.story);
            }
            return json(200, State.page("stories", liked, r.page(), s -> state.story(s, me)));
        });
        on("GET", V1 + "/stories/(\\d+)/favorites", true, (r, a, me) -> {
            Story story = state.story(id(a[0]));
            if (story == null) return error(404, "Story not found.");
            List<Account> likers = new ArrayList<Account>();
            for (Favorite f : State.newestFirst(state.favorites)) if (f.story == story) likers.add(f.user);
            return users(r, "users", likers, me);
        });
        on("GET", V1 + "/users/(\\d+)/followers", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            return user == null ? error(404, "User not found.") : users(r, "users", state.followers(user), me);
        });
        on("GET", V1 + "/users/(\\d+)/followings", true, (r, a, me) -> {
            Account user = state.account(id(a[0]));
            return user == null ? error(404, "User not found.")
                    : users(r, "users", new ArrayList<Account>(user.following), me);
        });
        on("GET", V1 + "/activities", true, (r, a, me) -> {
            List<Event> mine = new ArrayList<Event>();
            for (Event e : State.newestFirst(state.events)) if (e.owner == me && e.initiator != me) mine.add(e);
            return json(200, State.page("activities", mine, r.page(), e -> state.event(e, me)));
        });
        on("GET", V1 + "/friends", true, (r, a, me) -> {
            // uid is the requester's own Facebook id: remember it, so friends can find them too.
            String uid = r.param("uid");
            if (!blank(uid) && me.facebookId == null) me.facebookId = uid;
            List<String> friendIds = r.paramList("friends_uids[]");
            List<Account> friends = new ArrayList<Account>();
            for (Account each : state.accounts) {
                if (each != me && each.facebookId != null && friendIds.contains(each.facebookId)) friends.add(each);
            }
            return users(r, "friends", friends, me);
        });
    }

    // ------------------------------------------------------------------ Twitter OAuth 1.0a stand-in

    /** The oauth_* values of an "Authorization: OAuth k="v", ..." header plus the request's params. */
    private static Map<String, String> oauthParams(Request r) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) params.put(e.getKey(), e.getValue().get(0));
        if (r.authorization != null && r.authorization.startsWith("OAuth ")) {
            for (String pair : r.authorization.substring(6).split(",")) {
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1).trim().replace("\"", ""), "UTF-8"));
            }
        }
        return params;
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String callbackUrl(TwitterGrant grant) throws UnsupportedEncodingException {
        return grant.callback + "?oauth_token=" + URLEncoder.encode(grant.requestToken, "UTF-8")
                + "&oauth_verifier=" + URLEncoder.encode(grant.verifier, "UTF-8");
    }

    private void twitterRoutes() {
        on("POST", "/twitter/oauth/request_token", false, (r, a, me) -> {
            Map<String, String> oauth = oauthParams(r);
            // Only the presence of oauth_consumer_key is checked here. The signature, timestamp
            // and nonce are never verified, unlike Twitter, which answers 401 when the OAuth
            // signature does not match.
            if (blank(oauth.get("oauth_consumer_key"))) return text(401, "Missing oauth_consumer_key.");
            TwitterGrant grant = new TwitterGrant();
            grant.requestToken = "rt" + state.randomToken();
            grant.requestSecret = state.randomToken();
            grant.callback = oauth.get("oauth_callback");
            state.twitterByRequestToken.put(grant.requestToken, grant);
            return text(200, "oauth_token=" + grant.requestToken + "&oauth_token_secret=" + grant.requestSecret
                    + "&oauth_callback_confirmed=true");
        });
        on("GET", "/twitter/oauth/authenticate", false, (r, a, me) -> {
            TwitterGrant grant = state.twitterByRequestToken.get(r.param("oauth_token"));
            if (grant == null) return text(404, "<html><body>Unknown or used request token.</body></html>");
            // With screen_name (the form below) the user is signed in as that name and sent back
            // at once; otherwise the page offers the default account.
            String name = r.param("screen_name");
            grant.screenName = blank(name) ? "lappsy_tweeter" : name.trim();
            grant.verifier = state.randomToken();
            String callback = callbackUrl(grant);
            // Any screen_name is taken as is, without a password, and the browser is redirected
            // straight to the callback, unlike Twitter, where the user signs in to an existing
            // account before the app is authorized.
            if (!blank(name)) return new Reply(302, "text/html", new byte[0], callback);
            String html = "<html><body><h1>Authorize Lappsy to use your Twitter account?</h1>"
                    + "<p><a id=\"allow\" href=\"" + callback + "\">Authorize app as @" + grant.screenName + "</a></p>"
                    + "<form method=\"get\" action=\"" + r.path + "\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + grant.requestToken + "\"/>"
                    + "Other account: @<input name=\"screen_name\"/> <input type=\"submit\" value=\"Sign in\"/></form>"
                    + "</body></html>";
            return text(200, html);
        });
        on("POST", "/twitter/oauth/access_token", false, (r, a, me) -> {
            Map<String, String> oauth = oauthParams(r);
            TwitterGrant grant = state.twitterByRequestToken.get(oauth.get("oauth_token"));
            // Only the request token and the verifier are compared here; the OAuth signature of
            // the request is ignored, unlike Twitter, which also checks it.
            if (grant == null || grant.verifier == null || !grant.verifier.equals(oauth.get("oauth_verifier"))) {
                return text(401, "Invalid request token or verifier.");
            }
            state.twitterByRequestToken.remove(grant.requestToken);
            Long userId = state.twitterUserIds.get(grant.screenName);
            // User ids are made up in order per new screen name, counting from 1000001, unlike
            // Twitter, which returns the signed-in account's own id.
            if (userId == null) state.twitterUserIds.put(grant.screenName, userId = 1000000L + state.twitterUserIds.size() + 1);
            grant.userId = userId;
            grant.accessToken = userId + "-" + state.randomToken();
            grant.accessSecret = state.randomToken();
            state.twitterByAccessToken.put(grant.accessToken, grant);
            return text(200, "oauth_token=" + grant.accessToken + "&oauth_token_secret=" + grant.accessSecret
                    + "&user_id=" + userId + "&screen_name=" + URLEncoder.encode(grant.screenName, "UTF-8"));
        });
    }
}
