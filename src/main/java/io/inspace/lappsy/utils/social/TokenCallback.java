/*
 * Receives an OAuth token and secret; the Facebook login path passes a null secret.
 */
package io.inspace.lappsy.utils.social;

 public interface TokenCallback {
    public void onTokenReceived(String token, String secret);
}
