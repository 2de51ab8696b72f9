/*
 * Host activity contract: photo picking, plus showing and hiding progress around Save.
 */
package io.inspace.lappsy.profile;

public interface ProfileCallbacks {
    public void requestPhoto();

    public void showProgress();

    public void hideProgress();
}
