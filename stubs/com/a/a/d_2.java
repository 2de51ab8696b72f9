/*
 * Stand-in for an unknown crash-reporting / analytics SDK (obfuscated as com.a.a.d_2 in the app; the
 * real library cannot be identified, so the name the app uses is kept). Its start call does nothing.
 */
package com.a.a;

import android.content.Context;

public class d_2 {

    /**
     * The SDK's start call from Application.onCreate; nothing is collected or sent.
     */
    public static void a(Context context) {
    }
}
