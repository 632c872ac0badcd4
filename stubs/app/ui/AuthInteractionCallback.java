package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the callback of a sign-in step that may need the user.
 */
public interface AuthInteractionCallback {
    void onMessage(String message);

    void onError(AuthError error);

    void onInteractionRequired(InteractionReason reason);
}
