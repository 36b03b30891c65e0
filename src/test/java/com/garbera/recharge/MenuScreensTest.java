/*
 * Tests the drawer entries that show fixed content or leave MainActivity, as Dealer, FOS and User
 * accounts. open writes the preferences LoginActivity leaves and builds MainActivity on server 1;
 * tap clicks one drawer entry or fails. shown idles the looper and returns the fragment in
 * content_frame, and info waits for the Info dialog and returns its message. Each open destroys
 * the previous activity, so one test can act as several accounts or sessions in turn.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTest {

    /**
     * Null until the first open; closeMain expects at least one open.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** Opens MainActivity as LoginActivity leaves it for the account (closing the one before). */
    private MainActivity open(String mobile, String pin, String type) {
        if (main != null) {
            closeMain();
        }
        prefs().edit().putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", "Someone").putInt("server_pref", 1).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Taps the drawer entry named so. */
    private void tap(String entry) {
        ListView menu = main.get().findViewById(R.id.listview_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the drawer has no such entry, rather than clicking nothing and going
        // on.
        throw new AssertionError("no entry " + entry);
    }

    private Fragment shown() {
        // Idling the main looper runs pending fragment transactions, so content_frame holds the
        // screen just chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The latest dialog once it is the Info dialog; its message. */
    private static String info() {
        // Waits until the latest dialog has a title that reads Info, skipping any progress dialog
        // shown before it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1) != null
                && "Info".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1)).getText().toString()));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1)).getText().toString();
    }

    @Test
    public void balanceCodeAndContactUsShowTheirContentAndBackReturnsToRecharge() {
        open("9800000002", "2222", "Dealer");
        tap("Balance Code");
        Fragment codes = shown();
        assertTrue(codes instanceof FragmentBalancecode);
        assertEquals("Send SMS to " + Apputils.SERVER_MOBNO, ((TextView) codes.getView().findViewById(R.id.textsrvno)).getText().toString());
        ListView list = codes.getView().findViewById(R.id.ListViewCrDr);
        // Each item is a command's title, a newline, and then its SMS format.
        assertEquals("Balance :\nBal <PIN>", list.getAdapter().getItem(0));
        assertEquals("Prepaid Recharge :\nRr <Operator> <Mobile No> <Amount> <PIN>", list.getAdapter().getItem(1));
        main.get().onBackPressed();
        // Back from a drawer screen returns to the Recharge fragment instead of leaving the
        // activity.
        assertTrue(shown() instanceof FragmentRecharge);

        tap("Contact Us");
        Fragment about = shown();
        assertTrue(about instanceof FragmentAbout);
        android.view.ViewGroup page = (android.view.ViewGroup) about.getView();
        List<String> texts = new ArrayList<>();
        // Every child of the Contact Us page is cast to TextView, so a child of any other view
        // type fails the test.
        for (int i = 0; i < page.getChildCount(); i++) {
            texts.add(((TextView) page.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("Garbera Recharge Services", "Phone: 1800-000-0000", "Email: support@garbera.example",
                "Address: 1 Example Street, Ahmedabad 380001", "Support: 9 AM to 9 PM, all days"), texts);
        main.get().onBackPressed();
        assertTrue(shown() instanceof FragmentRecharge);
    }

    @Test
    public void fosBalanceEnquiryShowsTheBalanceInTheInfoDialog() {
        open("9800000004", "4444", "FOS");
        waitFor(() -> true);
        // The balance request is checked to run off the main thread; its result still reaches the
        // Info dialog, which shows the FOS account's 200.00.
        assertRequestOffMainThread(() -> tap("Balance Enquiry"));
        assertTrue(info(), info().contains("200.00"));
    }

    @Test
    public void deleteAccountRemovesItClearsTheCredentialsAndItsLoginThenFails() {
        open("9800000002", "2299", "Dealer"); // a PIN the backend does not know: nothing is removed
        tap("Delete Account");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Account?", ((TextView) confirm.findViewById(R.id.textViewtitle1)).getText().toString());
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The wait ends when the request's progress dialog closes; with the wrong PIN the activity
        // stays open and the account still exists.
        waitFor(() -> !progress.isShowing());
        assertFalse(main.get().isFinishing());
        assertNotNull(backend.account("9800000002"));

        open("9800000002", "2222", "Dealer");
        tap("Delete Account");
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        Intent[] next = new Intent[1];
        // Filled from inside the lambda, since a local cannot be assigned there; the wait ends
        // when MainActivity starts its next activity.
        waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        // The stored credentials are overwritten with empty strings, not removed, because the
        // defaults passed here are null.
        assertEquals("", prefs().getString("userid", null));
        assertEquals("", prefs().getString("password", null));
        assertNull(backend.account("9800000002"));

        // Logging in with the deleted account's old number and PIN is refused by the backend.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        ((EditText) login.findViewById(R.id.et_un)).setText("9800000002");
        ((EditText) login.findViewById(R.id.et_pw)).setText("2222");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("Sorry!! Incorrect Mobile Number or Password.");
    }

    @Test
    public void privacyPolicyChangeModeAndExitLeaveTheMainScreen() {
        open("9800000003", "3333", "User");
        tap("Privacy Policy");
        // Privacy Policy starts WebViewActivityMenu and finishes the main activity.
        assertTrue(main.get().isFinishing());
        assertEquals(WebViewActivityMenu.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        open("9800000003", "3333", "User");
        tap("Change Mode");
        assertTrue(main.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        open("9800000003", "3333", "User");
        tap("Exit");
        assertTrue(main.get().isFinishing());
        // Exit finishes the activity without starting another.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
