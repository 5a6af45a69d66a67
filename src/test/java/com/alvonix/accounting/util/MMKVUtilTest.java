/*
 * Round-trips a string set and a Parcelable through MMKVUtil, initialised with the Robolectric
 * application, and checks that decoding gives back equal values.
 */
package com.alvonix.accounting.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MMKVUtilTest {

    @Test
    public void aStringSetAndAParcelableComeBackAsTheyWereEncoded() {
        // Initialises MMKVUtil before any getInstance call, as TestSupport.login also does.
        MMKVUtil.init(RuntimeEnvironment.getApplication());
        Set<String> phones = new HashSet<>(Arrays.asList("13800000001", "13900000002"));
        MMKVUtil.getInstance().encode("phones", phones);
        MMKVUtil.getInstance().encode("point", new Point(3, 4));

        assertEquals(phones, MMKVUtil.getInstance().decodeStringSet("phones"));
        // Point equality compares x and y, so a newly built Point(3, 4) matches the decoded one.
        assertEquals(new Point(3, 4), MMKVUtil.getInstance().decodeParcelable("point", Point.class));
    }
}
