/*
 * Callback receiving an authorization outcome: a token, an error, or cancellation.
 */
package auth;

public interface AuthListener {
    void onComplete(Token token);

    void onError(RuntimeException error);

    void onCancel();
}
