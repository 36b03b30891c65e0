/*
 * Base for the menu-screen tests. open logs an account in by writing the preferences LoginActivity
 * leaves and builds the main activity for the chosen server. menu taps a drawer entry and returns
 * the fragment view then shown, and dialog answers the app's custom dialogs one at a time. Only
 * one main activity exists at a time, because open and the @After method both destroy the previous
 * one.
 */
package com.garbera.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** For the menu screens' tests: the main screen opened as a logged-in account, its drawer, its dialogs. */
abstract class MenuScreens extends AppTest {

    /**
     * MainActivity or MainActivityDMR, depending on the server passed to open; null when none is
     * open.
     */
    ActivityController<? extends AppCompatActivity> main;

    /** As LoginActivity leaves things for this account; server 2 opens MainActivityDMR. */
    AppCompatActivity open(String mobile, String pin, String type, int server) {
        // Destroys any activity from an earlier open in the same test, so a test can switch
        // accounts or servers.
        closeMain();
        prefs().edit().putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", "Shop").putInt("server_pref", server).commit();
        // Server 2 builds MainActivityDMR; any other value builds MainActivity.
        main = server == 2 ? Robolectric.buildActivity(MainActivityDMR.class).setup()
                : Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
            // Cleared so the @After call does nothing after a test has already closed the
            // activity.
            main = null;
        }
    }

    /** Taps the drawer entry; returns the screen then shown. */
    View menu(String title) {
        ListView list = main.get().findViewById(R.id.listview_drawer);
        // There is no break, so every entry with this title is clicked; if none matches, nothing
        // is clicked and the current screen is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Runs the queued fragment transaction so content_frame holds the new fragment before
        // screen() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen().getView();
    }

    androidx.fragment.app.Fragment screen() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for the customdialog with this title, returns its message and taps its OK button. */
    static String dialog(String title) {
        Dialog[] d = new Dialog[1];
        // The array holds the dialog the lambda finds, since a lambda cannot assign a local;
        // progress dialogs and others without the title view are passed over.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.textViewtitle1) != null
                && title.equals(((TextView) d[0].findViewById(R.id.textViewtitle1)).getText().toString()));
        String msg = ((TextView) d[0].findViewById(R.id.textViewmsg1)).getText().toString();
        // Tapping OK closes this dialog, so the next dialog the test waits for can become the
        // latest.
        d[0].findViewById(R.id.BTN_OK1).performClick();
        return msg;
    }

    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
