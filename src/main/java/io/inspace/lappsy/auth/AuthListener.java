package io.inspace.lappsy.auth;

/**
 * Use this to handle request produced by a form.
 */
public interface AuthListener {
    /**
     * This callback invoked when user submits the form
     * @param object model object eg. {@link io.inspace.lappsy.model.User}
     */
    public void onSubmit(Object object, AuthFragment caller);
}
