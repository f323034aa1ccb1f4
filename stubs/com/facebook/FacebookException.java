package com.facebook;

/** Part of the stand-in for the Facebook SDK, which needs Facebook's app and servers. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
