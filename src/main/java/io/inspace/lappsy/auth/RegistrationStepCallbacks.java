package io.inspace.lappsy.auth;

/**
 * These callbacks are used by RegistrationStepFragment and its successors such as RegistrationSecondStepFragment
 */
public interface RegistrationStepCallbacks {
    /**
     * Host activity hook for choosing an avatar image.
     */
    public void onPickImageRequested();
}
