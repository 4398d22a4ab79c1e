package auth;

import app.tuple.a_2;

/**
 * Receives the outcome of an authorization: a token, an error, or cancellation.
 */
public interface AuthListener {
    void onComplete(Token token);

    void onError(a_2 error);

    void onCancel();
}
