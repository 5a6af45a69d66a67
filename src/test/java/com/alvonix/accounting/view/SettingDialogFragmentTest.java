/*
 * Tests the settings dialog opened from BillActivity's setting icon: logging out, opening the
 * terms and about screens, and cancelling the account. Each test logs in first; openSettings then
 * starts BillActivity, clicks the icon and returns the dialog's view. confirm presses the positive
 * button of the AlertDialog that logout and cancellation raise. Checks read the stored customerId
 * in MMKV and the intent that bill started next.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.dialog;
import static com.alvonix.accounting.TestSupport.login;
import static com.alvonix.accounting.TestSupport.newPhone;
import static com.alvonix.accounting.TestSupport.nextStarted;
import static com.alvonix.accounting.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alvonix.accounting.R;
import com.alvonix.accounting.util.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogFragmentTest {
    /**
     * The activity started by openSettings. nextScreen and the finishing checks read it, so
     * openSettings must run before them in each test.
     */
    private BillActivity bill;

    private View openSettings() {
        bill = start(BillActivity.class);
        bill.findViewById(R.id.iv_setting).performClick();
        return dialog(bill, "");
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper by the button click, so that their effects are
        // visible to the assertions that follow.
        ShadowLooper.idleMainLooper();
    }

    private String nextScreen() {
        return nextStarted(bill).getComponent().getClassName();
    }

    @Test
    public void logoutForgetsTheCustomerAndShowsLogin() {
        login();
        openSettings().findViewById(R.id.tv_logout).performClick();
        confirm();
        // After logout the customerId key is gone from MMKV, so decodeString gives null.
        assertNull(MMKVUtil.getInstance().decodeString("customerId"));
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(bill.isFinishing());
    }

    @Test
    public void termsAndAboutUsOpenTheirScreens() {
        login();
        View settings = openSettings();
        settings.findViewById(R.id.tv_privacy).performClick();
        // The privacy entry passes type 2 and the user entry type 1, the same values
        // PrivacyActivity maps to its two documents.
        assertEquals(2, nextStarted(bill).getIntExtra("type", 0));
        settings.findViewById(R.id.tv_user).performClick();
        assertEquals(1, nextStarted(bill).getIntExtra("type", 0));
        settings.findViewById(R.id.tv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextScreen());

        // AboutUsActivity is built without the captured intent because the test needs no extras
        // from it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int linkFlags = ((TextView) about.findViewById(R.id.tv_link)).getPaintFlags();
        // Masking the paint flags with both flags and comparing to both checks that anti-aliasing
        // and underline are set, whatever other flags the view carries.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG,
                linkFlags & (Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG));
        about.findViewById(R.id.tv_link).performClick();
        Intent browser = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beian.miit.gov.cn/", browser.getDataString());
    }

    @Test
    public void cancellingTheAccountLeavesTheSamePhoneANewAccount() {
        String phone = newPhone();
        String customerId = login(phone);
        openSettings().findViewById(R.id.tv_cancellation).performClick();
        confirm();
        // Unlike the logout test, isFinishing is handed to await instead of being asserted right
        // after confirm.
        await(bill::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertNull(MMKVUtil.getInstance().decodeString("customerId"));

        // Logging in again with the same phone yields a different customer id, showing that the
        // cancelled account was not reused.
        assertNotEquals(customerId, login(phone));
    }
}
