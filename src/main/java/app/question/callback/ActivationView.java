/*
 * Callback contract for activation requests: failures go to onActivationFailed, which by default
 * forwards to showServerError, and that does nothing unless overridden.
 */
package app.question.callback;

/**
 * Receives the answer of Controller.requestActivationCode. An empty code means the licence server
 * refused this device.
 */
public interface ActivationView {
    void onActivationSubmitted(String code);

    default void onActivationFailed(String failureMessage) {
        showServerError(failureMessage);
    }

    default void showServerError(String message) {
    }
}
