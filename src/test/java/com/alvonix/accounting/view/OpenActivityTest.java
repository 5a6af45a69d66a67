/*
 * Drives the app's first launch under Robolectric. Starting OpenActivity shows a dialog whose
 * agreement text holds two tappable links. Pressing its agree button closes the dialog, starts
 * CsjActivity and finishes the launcher. Building CsjActivity from that intent then starts
 * LoginActivity. A second start of OpenActivity checks that the consent is remembered.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.nextStarted;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.tapLinks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvonix.accounting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The start: the launcher activity asks for consent once, then goes through the splash screen to
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

    @Test
    public void firstLaunchAsksConsentAndAgreeLeadsThroughSplashToLogin() {
        OpenActivity open = start(OpenActivity.class);
        // The latest dialog is taken as the consent dialog because nothing else has been shown
        // since the activity started.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        TextView tips = consent.findViewById(R.id.tv_agree);
        // The numbers match the type extra that PrivacyActivity reads: 1 for the user agreement
        // and 2 for the privacy policy, as PrivacyActivityTest checks.
        assertEquals(Map.of("《用户协议》", 1, "《隐私政策》", 2), tapLinks(open, tips));

        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(consent.isShowing());
        Intent splash = nextStarted(open);
        assertEquals(CsjActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(open.isFinishing());

        // The activity is built from the captured intent so it sees the same extras the app would
        // pass. setup() takes it through create, start and resume.
        CsjActivity csj = Robolectric.buildActivity(CsjActivity.class, splash).setup().get();
        Intent login = nextStarted(csj);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(loginActivity.findViewById(R.id.et_phone));
        assertFalse(loginActivity.isFinishing());

        OpenActivity again = start(OpenActivity.class);
        // The latest dialog is still the first one, so the second launch showed no new dialog and
        // went straight to the splash screen.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertEquals(CsjActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
