/*
 * Relays authentication callbacks to static AuthSession handlers for the session given at
 * construction. Messages are logged and then passed on, and errors are forwarded unchanged. An
 * interaction request becomes a username-and-password UI request only in interactive mode; every
 * other case is reported as a user-interaction-required error.
 */
package app.ui;

public final class AuthInteractionHandler implements AuthInteractionCallback {

    private AuthSession session;
    private boolean     pending;
    private InteractionMode interactionMode;

    public AuthInteractionHandler() {
    }

    AuthInteractionHandler(AuthSession session, InteractionMode mode) {
        this.session = session;
        this.pending = false;
        interactionMode = mode;
    }

    @Override
    public final void onMessage(String message) {
        Logger.log(Logger.AUTH, message);
        AuthSession.handleMessage(session);
    }

    @Override
    public final void onError(AuthError error) {
        AuthSession.handleError(session, error);
    }

    @Override
    public final void onInteractionRequired(InteractionReason reason) {
        // Both a non-interactive mode and any reason other than username-and-password end in the
        // same error, so outside interactive mode no UI request is ever made.
        if (interactionMode == InteractionMode.AdobeAuthInteractionInteractive) {
            if (InteractionReason.AdobeAuthIMSInfoNeededUsernameAndPassword == reason) {
                AuthSession.requestInteraction(AuthUiRequest.USERNAME_AND_PASSWORD);
            } else {
                AuthSession.handleError(session,
                        new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_USER_INTERACTION_REQUIRED));
            }
        } else {
            AuthSession.handleError(session,
                    new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_USER_INTERACTION_REQUIRED));
        }
    }
}
