package com.alvonix.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.view.LoginActivity;
import com.alvonix.accounting.view.PrivacyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.AccountingServer;

/**
 * What the screen tests share: the backend stand-in (started once on a free loopback port, the app
 * pointed at it through RequestRetrofit's setting), waiting for its answers, and logging in.
 */
public final class TestSupport {
    private static AccountingServer server;
    private static int phones;

    private TestSupport() {
    }

    public static synchronized AccountingServer server() {
        if (server == null) {
            server = AccountingServer.start(0);
            System.setProperty("accounting.root.url", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's calls answer on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Gives calls whose answer changes nothing on screen the time to answer. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no test has used yet. */
    public static synchronized String newPhone() {
        return String.format("138%08d", ++phones);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Logs a new phone in through the login screen, as a person does, and returns the customer id. */
    public static String login(String phone) {
        AccountingServer server = server();
        MMKVUtil.init(RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.et_phone, phone);
        activity.findViewById(R.id.btn_code).performClick();
        await(() -> server.smsCode(phone) != null);
        type(root, R.id.et_code, server.smsCode(phone));
        ((CheckBox) activity.findViewById(R.id.cb_clause)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> MMKVUtil.getInstance().decodeString("customerId") != null);
        return MMKVUtil.getInstance().decodeString("customerId");
    }

    public static String login() {
        return login(newPhone());
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** The dialog fragment the activity shows under that tag, once it is on screen. */
    public static View dialog(FragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.requireView();
    }

    /** The list's row at that position, laid out as on screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps each link of the text and gives, by link text, the type of the terms screen it opened. */
    public static Map<String, Integer> tapLinks(Activity activity, TextView view) {
        Spanned text = (Spanned) view.getText();
        Map<String, Integer> opened = new HashMap<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(view);
            Intent terms = nextStarted(activity);
            assertEquals(PrivacyActivity.class.getName(), terms.getComponent().getClassName());
            opened.put(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), terms.getIntExtra("type", 0));
        }
        return opened;
    }
}
