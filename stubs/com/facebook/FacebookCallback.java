package com.facebook;

/** Part of the stand-in for the Facebook SDK: the answer to a request. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
