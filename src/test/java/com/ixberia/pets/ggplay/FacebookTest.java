/*
 * Tests AppActivity's Facebook login and invite entries. answerLogin calls facebookLogin, checks
 * that a CustomDialog is showing, then hands the login's result code back to the activity as the
 * login screen would. The tests check that any answer closes the dialog, that only RESULT_OK sends
 * LoginOK to the game, and which toast each answer leaves.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.custom.CustomDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    /** Logs in through the game's entry and answers the login with resultCode. */
    private Dialog answerLogin(int resultCode) {
        AppActivity.facebookLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(dialog.isShowing());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult routes the code through onActivityResult, where the callback manager maps
        // RESULT_OK, RESULT_CANCELED and anything else to success, cancel and error.
        shadowOf(activity).receiveResult(login, resultCode, null);
        return dialog;
    }

    @Test
    public void loginOkIsToldToTheGame() {
        assertFalse(answerLogin(Activity.RESULT_OK).isShowing());
        assertEquals("Facebook Login OK", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("LoginOK null"), Game.sent());
    }

    @Test
    public void cancelAndErrorOnlyCloseTheDialog() {
        assertFalse(answerLogin(Activity.RESULT_CANCELED).isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // RESULT_FIRST_USER is neither OK nor cancelled, so it reaches the error branch.
        assertFalse(answerLogin(Activity.RESULT_FIRST_USER).isShowing());
        assertEquals("Facebook Login error", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), Game.sent());
    }

    @Test
    public void inviteShowsTheGameRequest() {
        AppActivity.facebookInvite();
        assertEquals(List.of("Come play this level with me"), Game.logged("GameRequestDialog"));
    }
}
