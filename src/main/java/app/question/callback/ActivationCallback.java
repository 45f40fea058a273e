/*
 * Receives an activation outcome through one of four callbacks, each carrying a message.
 */
package app.question.callback;

public interface ActivationCallback {
    void onActivationSuccess(String message);

    void onActivationFailure(String message);

    void onServerError(String message);

    void onNetworkError(String message);
}
