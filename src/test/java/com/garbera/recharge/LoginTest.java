/*
 * Exercises LoginActivity under Robolectric. logIn fills the mobile, PIN, server radio and
 * remember-me box, clicks login and waits until the activity starts another, finishes or shows a
 * toast. It returns the started Intent, or null when login is refused. Tests build MainActivity or
 * MainActivityDMR from that Intent to check the first fragment and the drawer entries, and read
 * saved values through prefs(). The other tests cover refused logins, remember-me prefill, editing
 * a full mobile field and the forgot-PIN dialog.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * Holds the most recently opened activity, through which logIn and the tests reach the views.
     */
    private LoginActivity login;

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // fill.
        return login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent logIn(String mobile, String pin, boolean dmrMode, boolean remember) {
        open();
        ((EditText) login.findViewById(R.id.et_un)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pw)).setText(pin);
        ((RadioButton) login.findViewById(dmrMode ? R.id.radioButtonServer2 : R.id.radioButtonServer1)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.chkbxremember)).setChecked(remember);
        // The toast is reset first so that only a toast from this click can end the wait.
        ShadowToast.reset(); // the wait below ends on this login's toast, not on an earlier one
        login.findViewById(R.id.btn_login).performClick();
        // The lambda stores into this one-element array. getNextStartedActivity removes the Intent
        // it returns, so the Intent must be kept the first time it is seen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || login.isFinishing()
                || ShadowToast.getTextOfLatestToast() != null);
        // This is null when the wait ended on a toast or on the activity finishing.
        return next[0];
    }

    private String firstMenuEntries(Intent main) {
        // Builds the next screen from the Intent that login started, so that Intent's extras reach
        // MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        ListView menu = controller.get().findViewById(R.id.listview_drawer);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentRecharge);
        // The result reads count:first,second, for example "17:Recharge,Utility".
        String entries = menu.getAdapter().getCount() + ":" + menu.getAdapter().getItem(0) + "," + menu.getAdapter().getItem(1);
        // Tearing the controller down lets one test read several menus in turn.
        controller.pause().stop().destroy();
        return entries;
    }

    @Test
    public void rightPinOpensTheMainScreenWithTheMenuOfTheAccountsType() {
        // dmrMode false checks radioButtonServer1.
        Intent main = logIn("9800000002", "2222", false, false);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful login stores the mobile, the PIN, the account type and the account name in
        // the preferences.
        assertEquals("9800000002", prefs().getString("userid", ""));
        assertEquals("2222", prefs().getString("password", ""));
        assertEquals("Dealer", prefs().getString("ut_type", ""));
        assertEquals("RamStores", prefs().getString("un_name", ""));
        assertEquals("17:Recharge,Utility", firstMenuEntries(main));

        // 9800000004 gets 11 entries starting with Payment, so the menu follows the account type.
        // 9800000001 gets the same 17 entries as the dealer.
        assertEquals("11:Payment,Add Balance", firstMenuEntries(logIn("9800000004", "4444", false, false)));
        assertEquals("17:Recharge,Utility", firstMenuEntries(logIn("9800000001", "1111", false, false)));
    }

    @Test
    public void dmrModeOpensTheDmrScreenWithTheDashboard() {
        // dmrMode true checks radioButtonServer2, which leads to MainActivityDMR.
        Intent main = logIn("9800000003", "3333", true, false);
        assertEquals(MainActivityDMR.class.getName(), main.getComponent().getClassName());
        MainActivityDMR dmr = Robolectric.buildActivity(MainActivityDMR.class, main).setup().get();
        assertTrue(dmr.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentDashboard);
        ListView menu = dmr.findViewById(R.id.listview_drawer);
        assertEquals("HOME", menu.getAdapter().getItem(0));
    }

    @Test
    public void wrongPinOrEmptyMobileIsRefused() {
        // A wrong PIN starts nothing, and its toast is checked afterwards.
        assertNull(logIn("9800000002", "9999", false, false));
        waitForToast("Sorry!! Incorrect Mobile Number or Password.");
        // An empty mobile is refused with a different message.
        assertNull(logIn("", "2222", false, false));
        waitForToast("Invalid Mobile Number");
    }

    @Test
    public void rememberMeFillsBothFieldsOnTheNextStart() {
        logIn("9800000002", "2222", false, true);
        // A fresh LoginActivity must prefill both fields from the remembered login.
        open();
        assertEquals("9800000002", ((EditText) login.findViewById(R.id.et_un)).getText().toString());
        assertEquals("2222", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
    }

    @Test
    public void typingOverTheWholeFullMobileFieldReplacesIt() {
        EditText mobile = open().findViewById(R.id.et_un);
        mobile.setText("9800000002");
        // Replaces characters 0 to 10, the whole ten-digit text, in one edit, and only the new
        // character may remain.
        mobile.getText().replace(0, 10, "9");
        assertEquals("9", mobile.getText().toString());
    }

    @Test
    public void forgotPinSendsRstpinForATenDigitMobile() {
        open().findViewById(R.id.textforgotpass).performClick();
        // The forgot-PIN link opens a dialog, which the shadow returns as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_frgtmobile)).setText("98000");
        dialog.findViewById(R.id.btn_frgtsubmit).performClick();
        // Five digits are refused before any submission.
        waitForToast("Invalid Mobile Number.");
        ((EditText) dialog.findViewById(R.id.et_frgtmobile)).setText("9800000003");
        assertRequestOffMainThread(() -> dialog.findViewById(R.id.btn_frgtsubmit).performClick());
        // The reply masks all but the last four digits of the ten-digit number.
        waitForToast("Your PIN has been sent to your registered mobile number XXXXXX0003.");
    }
}
