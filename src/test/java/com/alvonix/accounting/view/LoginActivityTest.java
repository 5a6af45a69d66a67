/*
 * Tests the phone login screen under Robolectric against the test server and MMKV storage. Local
 * checks on phone, code and agreement run in a fixed order, each reported by a toast, before any
 * code is requested. A real sent code logs in, stores a customer id and opens the bill screen.
 * After that, a new launch skips the form. Tapping the agreement links saves whatever phone and
 * code were typed.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.newPhone;
import static com.alvonix.accounting.TestSupport.nextStarted;
import static com.alvonix.accounting.TestSupport.server;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.tapLinks;
import static com.alvonix.accounting.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alvonix.accounting.R;
import com.alvonix.accounting.util.MMKVUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;
    private View root;

    /**
     * server() is called before the activity starts, and MMKV is initialised because the screen
     * reads and writes stored values from launch on.
     */
    @Before
    public void openLogin() {
        server();
        MMKVUtil.init(RuntimeEnvironment.getApplication());
        activity = start(LoginActivity.class);
        root = activity.getWindow().getDecorView();
    }

    /**
     * Clicks the button and returns the latest toast. If the click shows none, this is an earlier
     * toast.
     */
    private String toastAfter(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneCodeAndAgreementAreCheckedBeforeAnyCall() {
        // Each press reports only the first failing check, so each step fixes one field and
        // reveals the next message: phone empty, phone length, phone validity, code empty, code
        // length, agreement.
        assertEquals("请输入手机号码", toastAfter(R.id.btn_code));
        type(root, R.id.et_phone, "1381234567");
        assertEquals("手机号码应为11位数", toastAfter(R.id.btn_code));
        // An 11-digit number starting with 12 passes the length check but is still rejected as
        // incorrect.
        type(root, R.id.et_phone, "12812345678");
        assertEquals("请输入正确的手机号码", toastAfter(R.id.btn_login));

        type(root, R.id.et_phone, "13812345678");
        assertEquals("请输入验证码", toastAfter(R.id.btn_login));
        type(root, R.id.et_code, "123");
        assertEquals("请输入正确的验证码", toastAfter(R.id.btn_login));
        type(root, R.id.et_code, "1234");
        assertEquals("请阅读并勾选用户协议与隐私政策", toastAfter(R.id.btn_login));
        // No code was requested for the number and no activity started, so every check above ran
        // locally.
        assertNull(server().smsCode("13812345678"));
        assertNull(nextStarted(activity));
    }

    @Test
    public void theSentCodeLogsInAndLaterLaunchesSkipTheForm() {
        String phone = newPhone();
        type(root, R.id.et_phone, phone);
        Button btnCode = activity.findViewById(R.id.btn_code);
        btnCode.performClick();
        // After a request the button shows a countdown ending in 秒后重发 and stays disabled.
        await(() -> btnCode.getText().toString().endsWith("秒后重发"));
        assertFalse(btnCode.isEnabled());

        ((CheckBox) activity.findViewById(R.id.cb_clause)).setChecked(true);
        type(root, R.id.et_code, "0000");
        activity.findViewById(R.id.btn_login).performClick();
        // A wrong code is refused by the server, and no customer id is stored.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MMKVUtil.getInstance().decodeString("customerId"));

        // The code the test server recorded for this phone completes the login.
        type(root, R.id.et_code, server().smsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        assertEquals(BillActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(MMKVUtil.getInstance().decodeString("customerId").length() > 0);

        // With a customer id stored, a fresh LoginActivity finishes at once and forwards to
        // BillActivity.
        LoginActivity again = start(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(BillActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void agreementLinksKeepPhoneAndCodeAndOpenTheTerms() {
        type(root, R.id.et_phone, "13900000000");
        type(root, R.id.et_code, "12");
        CheckBox clause = activity.findViewById(R.id.cb_clause);
        // The clause text carries two links, 《用户协议》 and 《隐私政策》, which tapLinks reports as 1 and 2.
        assertEquals(Map.of("《用户协议》", 1, "《隐私政策》", 2), tapLinks(activity, clause));
        // Opening the terms keeps the partly typed phone and code in MMKV under telephone and
        // code, even though the code is too short to log in.
        assertEquals("13900000000", MMKVUtil.getInstance().decodeString("telephone"));
        assertEquals("12", MMKVUtil.getInstance().decodeString("code"));
    }
}
