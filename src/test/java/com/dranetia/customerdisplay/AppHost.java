/*
 * Drives the app for a fixed wall-clock span, following one activity at a time and replacing it
 * whenever the app starts another. When the time runs out it walks the last activity's view tree
 * and prints its texts.
 */
package com.dranetia.customerdisplay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the README's start command: launches the launcher activity under
 * Robolectric, keeps the main looper running for -Dseconds (10 by default), opening each activity
 * that the app starts, then prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent names the manifest's main activity, so the run begins where tapping
        // the app's icon would.
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // -Dseconds is read as a whole number of seconds; with the default of 10, the loop runs
        // until 10000 ms from now.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            // idleFor runs the main-looper tasks due within the next 100 ms of simulated time, and
            // the real sleep after it gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Each call takes one started intent off the queue, so if several activities start in
            // one step they are opened one step at a time.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null)
                activity = launch(next);
        }
        System.out.println("==== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the intent's component name, so every followed intent must name
        // an Activity subclass explicitly; setup then takes it from create to resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void print(View view) {
        // A hidden view skips its whole subtree, because the children of a view that is not shown
        // are not shown either.
        if (!view.isShown())
            return;
        // Empty texts are skipped, so blank labels and empty fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
