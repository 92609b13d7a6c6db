package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app the way the system would: idles the main looper in real time and opens each activity it starts. */
public final class Driver {
    private Driver() {
    }

    /** Idles the main looper for about the given time, letting background threads (network, ffmpeg) post back. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            tick();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds or the timeout passes; returns the condition. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            tick();
        }
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Follows the app from an activity: opens each activity it starts, until nothing new starts for restMillis
     * (or timeoutMillis passes). Returns the last activity reached.
     */
    public static Activity follow(Activity from, long restMillis, long timeoutMillis) {
        Activity current = from;
        long end = System.currentTimeMillis() + timeoutMillis;
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastChange < restMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                current = open(next);
                lastChange = System.currentTimeMillis();
            } else {
                tick();
            }
        }
        return current;
    }

    /** The shown dialog, if any. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The activity's class and the id and text of each visible view, one a line, indented by depth. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 0, sb);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            sb.append("Dialog:\n");
            describe(d.getWindow().getDecorView(), 0, sb);
        }
        return sb.toString();
    }

    private static void describe(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000 ? idName(view) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(view.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text).append('"');
            }
            sb.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth, sb);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Lets real and virtual time pass together, running what falls due on the main looper. */
    private static void tick() {
        sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
