/*
 * Base class for the app's Robolectric tests. Before each test it nulls every static field of
 * MyLab and BillingHelper whose type is the class itself, so the next get builds a fresh instance,
 * and it resets the billing client's test state. Its helpers follow an activity to the next one it
 * started, read the latest toast's text and simulate a touch.
 */
package com.evdavik.bookoflife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Each test starts as a new process would: no singletons, an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{MyLab.class, BillingHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        BillingClient.testReset();
    }

    /** Opens the activity that {@code from} started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StartApp.open(type, intent);
    }

    static String toast() {
        // Needs a toast to have been shown, and that toast must use the custom layout that holds
        // toasterText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText))
                .getText().toString();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at (5, 5) with equal down and event times; no up event follows.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}
