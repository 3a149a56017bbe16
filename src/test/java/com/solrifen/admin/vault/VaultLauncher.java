/*
 * Runs the app as its launcher would, with no assertions. It prints the splash screen's visible
 * texts, advances the main looper by five seconds, then prints the texts of the screen the splash
 * started. Screens.next builds that screen from the started intent and fails the run if none was
 * started.
 */
package com.solrifen.admin.vault;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.telephony.SmsProvider;
import com.solrifen.admin.vault.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its launcher does, on Robolectric as the host, and prints the screen that
 * comes up. Run it with: mvn -q test -Dtest=VaultLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class VaultLauncher {

    @Test
    public void start() {
        // Registers SmsProvider under the "sms" authority before the splash screen is built.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solrifen.admin.vault", SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash);
        // 5000 ms is the delay after which StartTest expects PinActivity to open.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        print(Screens.next(splash));
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is true only when the view and all its ancestors are visible. Empty labels are
        // skipped, too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
