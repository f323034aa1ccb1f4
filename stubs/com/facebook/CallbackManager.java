package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Part of the stand-in for the Facebook SDK: hands activity results to the registered callbacks. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
