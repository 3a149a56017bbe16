/*
 * Checks that the splash screen opens PinActivity after a five-second delay, and that it resets
 * ConstantsFlags.mOptionSelected to 0 on the way.
 */
package com.solrifen.admin.vault;

import android.content.Intent;

import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.activities.PinActivity;
import com.solrifen.admin.vault.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensPinActivityAfterFiveSecondsWithOptionZero() {
        // A non-zero start value makes the reset to 0 visible.
        ConstantsFlags.mOptionSelected = 2;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the queue as it is, so an early start would still show up
        // here as non-null.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The extra 100 ms brings the clock to 5000 ms, which is when the screen is started.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ConstantsFlags.mOptionSelected);
    }
}
