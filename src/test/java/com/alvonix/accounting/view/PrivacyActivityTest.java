/*
 * Opens PrivacyActivity with a type extra and checks the title and the page its WebView loads for
 * each type. It then checks that clicking the toolbar's back arrow finishes the screen.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.alvonix.accounting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    private PrivacyActivity open(int type) {
        // The type extra is put on the intent before setup() runs create, so the activity can read
        // it while building its screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void typeOneShowsTheUserAgreementAndTwoThePrivacyPolicy() {
        PrivacyActivity agreement = open(1);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        // Robolectric's WebView shadow only records the last URL given to loadUrl and fetches
        // nothing, so the test works offline.
        assertEquals("https://docs.example/terms/user.html",
                shadowOf((WebView) agreement.findViewById(R.id.tv_content)).getLastLoadedUrl());

        PrivacyActivity privacy = open(2);
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        assertEquals("https://docs.example/terms/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.tv_content)).getLastLoadedUrl());
    }

    @Test
    public void theToolbarsBackArrowClosesTheTermsScreen() {
        PrivacyActivity agreement = open(1);
        ViewGroup toolbar = agreement.findViewById(R.id.tb_back);
        // The back arrow is found as an ImageButton child of the toolbar rather than by an id, so
        // every ImageButton child gets clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(true, agreement.isFinishing());
    }
}
