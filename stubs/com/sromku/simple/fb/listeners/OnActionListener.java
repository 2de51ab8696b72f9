/*
 * Stand-in for Simple Facebook 2.x (com.sromku.simple.fb, over the Facebook SDK 3.x), which no
 * registry serves here: a local sign-in service. Login hands over the access token read from a small
 * local data file, and profile / friends requests are answered from the same file. Only the members
 * the app calls; not the library's code.
 *
 * The data file is the file named by the system property "simplefacebook.data" or, without it, the
 * asset "facebook.properties":
 *   access_token=<token handed over on login>
 *   user_id=<id of the signed-in profile>
 *   friends=<friend id>,<friend id>,...
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Cursor;

/**
 * Hears the result of a request. A paged result comes one page at a time: hasNext() tells whether
 * another page follows and getCursor().next() asks for it.
 */
public abstract class OnActionListener<T> {

    private Cursor<T> cursor;

    public void onComplete(T response) {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }

    public void setCursor(Cursor<T> cursor) {
        this.cursor = cursor;
    }

    public Cursor<T> getCursor() {
        return cursor;
    }

    public boolean hasNext() {
        return cursor.hasNext();
    }

    public int getPageNum() {
        return cursor.getPageNum();
    }
}
