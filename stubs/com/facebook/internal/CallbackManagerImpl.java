/*
 * Answers true whenever a callback is registered for the code, whereas the SDK passes on the
 * callback's own answer.
 */
package com.facebook.internal;

import android.content.Intent;
import android.util.SparseArray;

import com.facebook.CallbackManager;

/** Part of the stand-in for the Facebook SDK: one callback per request code. */
public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Callback> mCallbacks = new SparseArray<>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
