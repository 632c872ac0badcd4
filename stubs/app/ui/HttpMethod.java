package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the request methods of its client.
 */
public enum HttpMethod {
    AdobeNetworkHttpRequestMethodGET
}
