/*
 * Drives the launcher activity under Robolectric to check two things: its first-start consent
 * dialog, and its entry into the login screen. Each test builds a fresh MainActivity and inspects
 * the dialog Robolectric recorded last. The consent test depends on acceptance surviving into a
 * second build within the same test.
 */
package com.calveria.student;

import android.app.Dialog;
import android.content.Intent;

import com.calveria.student.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartAsksForPrivacyConsentAndRemembersIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_accept).performClick();
        assertFalse(dialog.isShowing());

        // Clearing the recorded dialogs first means the null below proves the second start showed
        // no dialog at all, not merely that the earlier one was closed.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancle).performClick();
        // isFinishing turns true once finish() has been called, so declining must end the activity
        // rather than only hide the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginOpensLoginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_shouji).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
