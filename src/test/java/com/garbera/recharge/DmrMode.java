/*
 * Holds what the DMR mode tests share: one MainActivityDMR controller per test, started after the
 * saved login is written to preferences, and finders for the drawer, dashboard tiles, dialogs and
 * lists. A test calls open first and every other helper reads main or the latest dialog. close
 * runs after each test and again before each open, so only one activity is live at a time. The
 * helpers that find views wait for them instead of reading once, since screens and dialogs can
 * appear later than the click that asks for them.
 */
package com.garbera.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the DMR mode's tests share: MainActivityDMR opened as LoginActivity leaves it, its drawer, tiles and dialogs. */
abstract class DmrMode extends AppTest {

    /**
     * Null before open and after close; every helper that reads main needs a test that has called
     * open.
     */
    ActivityController<MainActivityDMR> main;

    /** Logs the account in (server 2) and returns the dashboard's view. */
    View open(String mobile, String pin, String type, String name) {
        // Closing first lets a test log in again in the same test, as DmrScreensTest's report
        // helper does for each report.
        close();
        // commit writes the login synchronously, so the preferences are in place before the
        // activity is built and reads them.
        prefs().edit().putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", name).putInt("server_pref", 2).commit();
        main = Robolectric.buildActivity(MainActivityDMR.class).setup();
        // Logging in is complete once the content frame holds the dashboard fragment.
        waitFor(() -> screen() instanceof FragmentDashboard);
        return screen().getView();
    }

    @After
    public void close() {
        if (main != null) {
            // pause, stop and destroy run the activity's teardown before the next test or the next
            // open.
            main.pause().stop().destroy();
            main = null;
        }
    }

    Fragment screen() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    String title() {
        return main.get().getSupportActionBar().getTitle().toString();
    }

    /** Clicks the drawer entry with this title. */
    void drawer(String entry) {
        click(main.get().findViewById(R.id.listview_drawer), entry);
    }

    /** Clicks the dashboard tile with this title. */
    void tile(String entry) {
        click(screen().getView().findViewById(R.id.gridmenu), entry);
    }

    private static void click(AdapterView<?> list, String entry) {
        press(list, entry);
        waitFor(() -> true);
    }

    /** Clicks the entry with this title in the drawer or the tiles, without waiting for what it starts. */
    static void press(AdapterView<?> list, String entry) {
        // Items are matched to the title with equals, so the adapter's items must be the title
        // strings. getView builds a row only to pass to performItemClick, and the position also
        // serves as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // A missing entry fails the test with its title.
        throw new AssertionError("no entry " + entry);
    }

    /** The activity MainActivityDMR started after finishing itself, by class name. */
    String startedAfterFinish() {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // For example "finished, RefundReportsActivity". With no started activity, the null is
        // joined as text, giving "finished, null" or "null".
        return (main.get().isFinishing() ? "finished, " : "") + (next == null ? null : next.getComponent().getShortClassName());
    }

    /** The latest dialog once it shows the view. */
    static Dialog shown(int id) {
        // The one-element array lets the lambda hand out the dialog it found. It must be the
        // latest dialog, still showing and holding the view, so an older dialog with the same view
        // never matches.
        Dialog[] d = new Dialog[1];
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        return d[0];
    }

    /** The message of the latest customdialog with this title. */
    static Dialog dialog(String title) {
        // The title is read through shown, so a newer dialog with another title keeps the wait
        // going until the right one is latest.
        waitFor(() -> title.equals(text(shown(R.id.textViewtitle1), R.id.textViewtitle1)));
        return ShadowDialog.getLatestDialog();
    }

    static View row(ListView list, int i) {
        // Waits until row i is a laid-out child; i counts visible children, not adapter positions.
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static String info() {
        return text(dialog("Info"), R.id.textViewmsg1);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void set(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void toastAfter(Runnable action, String toast) {
        // Resetting before the action keeps a toast shown earlier in the test from satisfying the
        // wait.
        ShadowToast.reset();
        action.run();
        waitForToast(toast);
    }

    /** Every text a row of the list shows, rows separated by "|". */
    static String rows(AdapterView<?> list) {
        // Each row is built from the adapter's getView, so rows off screen are read too. A row's
        // texts each end with a space and each row with "|", e.g. "A B |C D |".
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(texts(list.getAdapter().getView(i, null, list))).append('|');
        }
        return all.toString();
    }

    private static String texts(View view) {
        // Depth first: a TextView gives its text and a space, a ViewGroup gives its children's
        // texts in order, and any other view gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
