package com.solrifen.admin.vault;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user: start the screen an intent names, tap, wait for background work.
 */
final class Screens {

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen that the activity asked for next, resolved through the manifest as Android does.
     */
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        if (intent.getComponent() == null) {
            intent = new Intent(intent);
            intent.setComponent(intent.resolveActivity(from.getPackageManager()));
            assertNotNull("nothing answers " + intent.getAction(), intent.getComponent());
        }
        return start(intent);
    }

    /**
     * Hands a finished screen's result back to the screen that started it.
     */
    static void returnResult(Activity from, Activity to) {
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Presses the keypad's digit keys.
     */
    static void type(Activity activity, int keypadId, String digits) {
        ViewGroup keypad = activity.findViewById(keypadId);
        for (char digit : digits.toCharArray()) {
            View key = find(keypad, String.valueOf(digit));
            assertNotNull("no key " + digit, key);
            key.performClick();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs the main thread until the condition holds, while AsyncTasks work in the background.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Robolectric gives each test its own external storage folder, while FileProvider keeps the
     * roots it first saw in a static cache.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs until the screen's "Loading" dialog is closed, that is, its AsyncTask has finished.
     */
    static void awaitLoaded() throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
