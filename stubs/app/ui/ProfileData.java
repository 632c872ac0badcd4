package app.ui;

/**
 * Stand-in for the photo editor SDK's account profile, which can't be had here: no profile is
 * ever loaded, so it holds nothing.
 */
public final class ProfileData {
}
