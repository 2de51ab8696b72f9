/*
 * Callback that the activity hosting SendGifFragment implements to receive the typed message.
 */
package io.inspace.lappsy.fragments2;

public interface SendGifSelectedListener {
    void onSendText(String text);
}
