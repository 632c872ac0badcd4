package app.ui;

/**
 * Stand-in for the photo editor SDK's feature permissions.
 */
enum Permission { hires, whitelabel }
