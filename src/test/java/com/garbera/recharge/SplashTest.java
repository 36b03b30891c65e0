/*
 * Takes the app through its first launch. leaveSplash builds the splash screen, touches it and
 * returns the intent for the activity it starts, and the test follows that intent into the privacy
 * page. That page toasts and stays put until its checkbox is ticked, and only then starts login. A
 * second splash launch in the same test then goes straight to login, which shows the acceptance is
 * remembered across launches.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    /**
     * Builds a fresh SplashScreen on every call, so calling it twice in one test models two
     * launches sharing whatever the first one stored.
     */
    private Intent leaveSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A single ACTION_DOWN at the origin acts as the user's tap; every time and coordinate in
        // the event is zero.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent[] next = new Intent[1];
        // The one-element array lets the condition both fetch and record the next started
        // activity, so the intent that ends the wait is the one returned.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunShowsPrivacyPolicyWhichMustBeAcceptedBeforeLogin() {
        Intent next = leaveSplash();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity privacy = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        Button accept = privacy.findViewById(R.id.btnAccept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        // Clicking before the checkbox is ticked must only raise the toast.
        accept.performClick();
        waitForToast("Accept Privacy Policy.");

        ((CheckBox) privacy.findViewById(R.id.checkbox)).setChecked(true);
        accept.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());

        // On the second launch, after acceptance, the policy page is skipped.
        assertEquals(LoginActivity.class.getName(), leaveSplash().getComponent().getClassName());
    }
}
