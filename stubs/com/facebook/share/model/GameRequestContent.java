/*
 * Keeps only a message; the SDK's request also holds recipients.
 */
package com.facebook.share.model;

/** Part of the stand-in for the Facebook SDK: a game request. */
public final class GameRequestContent {
    private final String mMessage;

    private GameRequestContent(Builder builder) {
        mMessage = builder.mMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public static class Builder {
        private String mMessage;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
