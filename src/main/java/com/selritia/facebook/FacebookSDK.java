/*
 * Bridges Facebook login and game requests for the native game layer. initSdk must run first: it
 * stores the context and registers a login callback on a new CallbackManager, which the host gets
 * from getCallbackManager to forward login results to. Every callback outcome dismisses the dialog
 * given to setDialog, so setDialog has to be called before a login result arrives. On success a
 * toast is shown and LoginOK sends a "LoginOK" message to native code.
 */
package com.selritia.facebook;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.custom.CustomDialog;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class FacebookSDK {

    Context m_Context;
    CustomDialog dialog;
    CallbackManager callbackManager;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void initSdk(Context context) {
        m_Context = context;

        callbackManager = CallbackManager.Factory.create();
        //Facebook Login Callback
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                dialog.dismiss();
                Toast.makeText(m_Context, "Facebook Login OK", Toast.LENGTH_SHORT).show();
                LoginOK();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                dialog.dismiss();
                Toast.makeText(m_Context, "Facebook Login error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the message with no parameters, so native code sees only the message name "LoginOK".
     */
    public void LoginOK() {
        AndroidNDKHelper.SendMessageWithParameters("LoginOK", null);
    }

    public void setDialog(CustomDialog pDialog) {
        dialog = pDialog;
    }

    public void inviteFriend() {
        // The cast needs the context passed to initSdk to be an Activity.
        GameRequestDialog grDialog = new GameRequestDialog((Activity)m_Context);
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        grDialog.show(content);
    }
}
