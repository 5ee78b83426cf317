/*
 * Builds SplashActivity, advances the main looper in 10 ms steps until the splash has started
 * another activity, then builds that activity from the same Intent. Its window's view tree is then
 * walked depth first, and the visible text is printed, one entry per line. Empty text views are
 * printed as their hint in brackets.
 */
package com.dravevel.android.hainan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.hainan.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import samplesurvey.SampleSurveyServer;

/**
 * Starts the app in its host (Robolectric) against the samplesurvey stand-in and prints the screen
 * it then shows. Not part of the test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // get() sets the hainan.url and hainan.version_url system properties on its first call, so
        // it must run before the app starts.
        SampleSurveyServer.get();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tries at most 300 rounds of 10 ms on the looper clock plus a 10 ms real sleep, so work
        // on other threads also gets wall-clock time.
        for (int i = 0; i < 300 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity is built from the Intent's class name and the Intent itself, so it receives
        // the same extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("On screen: " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
