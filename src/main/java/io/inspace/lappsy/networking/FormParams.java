/*
 * Collects form fields as ordered name-value pairs through chained add calls. getPairs hands back
 * the live list, so pairs added later still appear in a list already returned.
 */
package io.inspace.lappsy.networking;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FormParams {

    /**
     * A LinkedList keeps insertion order and allows repeated keys, which FriendsApi relies on when
     * it sends several "friends_uids[]" pairs.
     */
    private List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();

    public static FormParams create() {
        return new FormParams();
    }

    public FormParams add(String key, String value) {
        pairs.add(new BasicNameValuePair(key, value));
        return this;
    }

    public List<BasicNameValuePair> getPairs() {
        return pairs;
    }
}
