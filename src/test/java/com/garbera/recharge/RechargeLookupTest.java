/*
 * Tests the Recharge screen's lookups against the backend's plan service: operator detection from
 * the typed number, offers, circle plans, customer info for mobile, DTH and landline, and the OTP
 * flow. Before each test the User account is logged in through the preferences, and the screen is
 * taken from MainActivity's content_frame. Helpers type a number digit by digit, wait for a dialog
 * that holds a given view or for a list row to be laid out, and clear toasts before an action so
 * the expected toast must come from that action. Lookups finish asynchronously, so every check on
 * a result goes through waitFor or a helper built on it.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Recharge screen's lookups on the plan API: operator, offers, plans, customer info. */
@RunWith(RobolectricTestRunner.class)
public class RechargeLookupTest extends AppTest {

    private ActivityController<MainActivity> main;
    /**
     * The Recharge fragment's view; the DTH and landline tabs are reached inside it by clicking
     * their tab views.
     */
    private View screen;

    @Before
    public void openRechargeScreen() {
        prefs().edit().putString("userid", "9800000003").putString("password", "3333").putString("ut_type", "User")
                .putString("un_name", "ShyamMobiles").putString("server_pref", "1").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        screen = main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        // Unchecked cast to whatever view type the caller assigns the result to.
        return (T) screen.findViewById(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the number digit by digit, as a person does. */
    private void typeMobile(String number) {
        EditText mobile = v(R.id.rechedtmobile);
        // Cleared first and then appended one digit at a time, so text watchers see every length
        // from 1 to 10 and the lookup can fire on the tenth digit.
        mobile.setText("");
        for (char c : number.toCharArray()) {
            mobile.append(String.valueOf(c));
        }
    }

    private void detected(String number, String operator) {
        typeMobile(number);
        Spinner spinner = v(R.id.rechspinoperator);
        // Ends once the operator spinner shows the expected operator.
        waitFor(() -> operator.equals(spinner.getSelectedItem()));
    }

    private static Dialog shown(int id) {
        Dialog[] d = new Dialog[1];
        // Matching on a view id makes the wait pass over progress dialogs and earlier dialogs of
        // other kinds.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        return d[0];
    }

    private static String info() {
        return text(shown(R.id.textViewmsg1), R.id.textViewmsg1);
    }

    private static View row(ListView list, int i) {
        // A row exists only after the list has laid it out, so this waits until child i is
        // present; getChildAt counts laid-out rows, not adapter positions.
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static void toastAfter(Runnable action, String toast) {
        // Clearing recorded toasts first means an earlier toast with the same text cannot satisfy
        // the wait.
        ShadowToast.reset();
        action.run();
        waitForToast(toast);
    }

    private void choose(int spinner, int position) {
        ((Spinner) v(spinner)).setSelection(position);
    }

    private void click(int id) {
        v(id).performClick();
    }

    @Test
    public void tenthDigitPicksTheOperatorUnlessAutoDetectIsCleared() {
        Spinner operator = v(R.id.rechspinoperator);
        // The number's series chooses the operator; the 70-series operator also shows the extra
        // row tableRowjio.
        detected("9812345678", "AIRTEL");
        detected("7012345678", "RelianceJio");
        assertEquals(View.VISIBLE, v(R.id.tableRowjio).getVisibility());

        ((CheckBox) v(R.id.checkboxautooperatorpr)).performClick();
        assertFalse(prefs().getBoolean("autoop_pref", true));
        Dialog before = ShadowDialog.getLatestDialog();
        typeMobile("9712345678");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("RelianceJio", operator.getSelectedItem());
    }

    @Test
    public void tapsOnTheRechargeTabStillSendOneLookupPerNumber() {
        for (int i = 0; i < 3; i++) {
            // Repeated taps on the tab that is already shown must not make the next typed number
            // trigger more than one lookup.
            click(R.id.linlayhrzrecharge);
        }
        // Forgetting the dialogs shown so far makes getShownDialogs list only the ones opened for
        // this number.
        ShadowDialog.reset();
        typeMobile("9812345678");
        List<Dialog> lookups = new ArrayList<>(ShadowDialog.getShownDialogs()); // "Finding Operator!!!"
        waitFor(() -> lookups.stream().noneMatch(Dialog::isShowing));
        assertEquals(1, lookups.size());
        assertEquals("AIRTEL", ((Spinner) v(R.id.rechspinoperator)).getSelectedItem());
    }

    @Test
    public void rOfferListsTheNumbersOffersAndATapFillsTheAmount() {
        detected("9812345678", "AIRTEL");
        click(R.id.rechbtprepaidroffer);
        Dialog offers = shown(R.id.ListViewoff);
        // The header shows the number and the operator's display name.
        assertEquals("9812345678 - Airtel", text(offers, R.id.txtHeaderoff));
        ListView list = offers.findViewById(R.id.ListViewoff);
        assertEquals("1GB/day, 28 days", text(row(list, 0), R.id.textdesc));
        // Tapping the second offer's price closes the dialog and copies that price, 49, into the
        // amount field.
        row(list, 1).findViewById(R.id.textrs).performClick();
        assertFalse(offers.isShowing());
        assertEquals("49", ((EditText) v(R.id.rechedtamount)).getText().toString());
    }

    @Test
    public void plansOfTheChosenCircleByCategoryAndATapFillsTheAmount() {
        detected("9812345678", "AIRTEL");
        click(R.id.rechbtprepaidplan);
        Dialog circle = shown(R.id.spinplancircle);
        assertEquals("Airtel", text(circle, R.id.textoperator));
        ((Spinner) circle.findViewById(R.id.spinplancircle)).setSelection(4); // Delhi NCR
        // Submitting the circle opens the plans dialog on the FULLTT category with its two plans.
        circle.findViewById(R.id.btn_frgtsubmit).performClick();

        Dialog plans = shown(R.id.lazyList1);
        ListView list = plans.findViewById(R.id.lazyList1);
        assertEquals("FULLTT", text(plans, R.id.textViewcategory));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Validity : 84 days", text(row(list, 1), R.id.textvalidity));
        // The TOPUP tab swaps the list for that category's single plan, and tapping its price
        // fills in 10.
        plans.findViewById(R.id.textViewtopup).performClick();
        assertEquals("TOPUP", text(plans, R.id.textViewcategory));
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.textrs).performClick();
        assertEquals("10", ((EditText) v(R.id.rechedtamount)).getText().toString());
    }

    @Test
    public void jioCustomerName() {
        detected("7012345678", "RelianceJio");
        click(R.id.rechbtprepaidcustinfo);
        // The message gives operator, number, a label and the name, each on its own line.
        assertEquals("RelianceJio\n7012345678\nCustomer Name :\nR KUMAR", info());
    }

    @Test
    public void jioOtpThenTheCustomersDetails() {
        detected("7012345678", "RelianceJio");
        // Sending the OTP first shows a toast; the code is then read from the backend, which keeps
        // the last code issued for each number.
        toastAfter(() -> click(R.id.rechbtprepaidcustinfootp), "OTP sent to 7012345678");
        Dialog otp = shown(R.id.edtotp);
        String code = backend.plans.otp("7012345678");
        ((EditText) otp.findViewById(R.id.edtotp)).setText(code);
        // System.out is swapped for a buffer only while the code is submitted, and it is restored
        // in finally so a failed wait cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Dialog details;
        try {
            otp.findViewById(R.id.btnotpsend).performClick();
            details = shown(R.id.textcustinfottl);
        } finally {
            System.setOut(out);
        }
        // Nothing printed during the submit may contain the code in the form otp=<code>.
        assertFalse("the OTP is not logged", log.toString().contains("otp=" + code));
        assertEquals("JIO Cust Info", text(details, R.id.textcustinfottl));
        assertEquals("7012345678 - RelianceJio", text(details, R.id.textdthoperator));
        assertEquals("Name : R KUMAR", text(details, R.id.textdthcustname));
        assertEquals("Plan : 299 Plan", text(details, R.id.textdthstatus));
        // Balance and data allowance share one line.
        assertEquals("Balance : 0.00 1.2GB", text(details, R.id.textdthmonthrech));
        assertEquals("Validity : 2025-02-01", text(details, R.id.textdthbalance));
    }

    @Test
    public void bsnlPrepaidInfoForACircle() {
        detected("9436012345", "BSNL");
        click(R.id.rechbtnbsnlinfo);
        Dialog circle = shown(R.id.spinplancircle);
        assertEquals("BSNL Cust Info", text(circle, R.id.txttitleinfo));
        ((Spinner) circle.findViewById(R.id.spinplancircle)).setSelection(18); // Kolkata
        // Submitting the circle puts the customer's description into the info dialog.
        circle.findViewById(R.id.btn_frgtsubmit).performClick();
        assertEquals("BSNL\n9436012345\nDescription :\nPlan STV 187, Balance Rs 12.00, Data 2GB, Validity 2025-03-01",
                info());
    }

    @Test
    public void prepaidLookupsReportWhatTheBackendDoesNotKnow() {
        detected("9811345678", "VODAFONE"); // its own series within Airtel's 98
        // A number from a series that no operator owns gets a toast instead of a selection, and
        // offers for it are not available either.
        toastAfter(() -> typeMobile("5512345678"), "Operator Not Available");
        toastAfter(() -> click(R.id.rechbtprepaidroffer), "Plan Not Available");

        click(R.id.rechbtprepaidplan);
        Dialog circle = shown(R.id.spinplancircle);
        ((Spinner) circle.findViewById(R.id.spinplancircle)).setSelection(14); // Mumbai: none for Vodafone
        // The chosen circle has no plans for the selected operator, and a toast reports it.
        toastAfter(() -> circle.findViewById(R.id.btn_frgtsubmit).performClick(), "Plan Not Available");

        detected("9436012345", "BSNL");
        click(R.id.rechbtnbsnlinfo);
        Dialog bsnl = shown(R.id.spinplancircle); // first circle, not the customer's
        // Submitting the default circle rather than the customer's finds no customer info.
        toastAfter(() -> bsnl.findViewById(R.id.btn_frgtsubmit).performClick(), "Customer Info Not Available");

        detected("7000000001", "RelianceJio"); // a Jio series, no such customer
        toastAfter(() -> click(R.id.rechbtprepaidcustinfo), "Customer Info Not Available");
    }

    @Test
    public void jioDetailsNeedTheLatestOtpSentToAJioCustomer() {
        detected("7000000001", "RelianceJio");
        // A number that is not this operator's customer gets a toast and no OTP dialog: the latest
        // dialog has no OTP field.
        toastAfter(() -> click(R.id.rechbtprepaidcustinfootp), "Not a Jio customer");
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtotp));

        detected("7012345678", "RelianceJio");
        click(R.id.rechbtprepaidcustinfootp);
        // Cancelling leaves the first code issued. Sending again issues a new code, so the first
        // one no longer matches and is refused.
        shown(R.id.edtotp).findViewById(R.id.btnotpcancel).performClick();
        String first = backend.plans.otp("7012345678");
        click(R.id.rechbtprepaidcustinfootp);
        Dialog otp = shown(R.id.edtotp);
        ((EditText) otp.findViewById(R.id.edtotp)).setText(first);
        toastAfter(() -> otp.findViewById(R.id.btnotpsend).performClick(), "Customer Info Not Available");
    }

    @Test
    public void dthPlansByPeriodAndATapFillsTheAmount() {
        click(R.id.linlayhrzdth);
        choose(R.id.dthspinoperator, 4); // TataSky
        click(R.id.rechbtprepaidplandth);
        // The DTH plans dialog opens on the Plan category, and each row gives a pack's name and
        // its prices by period.
        Dialog plans = shown(R.id.textViewaddon);
        ListView list = plans.findViewById(R.id.lazyList1);
        assertEquals("Plan", text(plans, R.id.textViewcategory));
        View pack = row(list, 0);
        assertEquals("Hindi Basic", text(pack, R.id.textplanname));
        // Period and price share one text, separated by a newline.
        assertEquals("1 MONTHS\nRs. 250", text(pack, R.id.text1month));
        plans.findViewById(R.id.textViewaddon).performClick();
        assertEquals("Add-On Pack", text(plans, R.id.textViewcategory));
        // Switching category reloads the list, so the wait re-reads row 0 until it shows an add-on
        // pack; add-ons have no 3-month price, so that view is hidden.
        waitFor(() -> "Sports".equals(text(row(list, 0), R.id.textplanname)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.text3month).getVisibility());
        plans.findViewById(R.id.textViewplan).performClick();
        waitFor(() -> "Hindi Basic".equals(text(row(list, 0), R.id.textplanname)));
        // Tapping the first pack's 3-month price closes the dialog and puts 720 in the DTH amount.
        row(list, 0).findViewById(R.id.text3month).performClick();
        assertFalse(plans.isShowing());
        assertEquals("720", ((EditText) v(R.id.dthedtamount)).getText().toString());
    }

    @Test
    public void dthCustomerInfoOnChoosingTheOperatorAndByButton() {
        click(R.id.linlayhrzdth);
        ((EditText) v(R.id.dthedtmobile)).setText("1012345678");
        choose(R.id.dthspinoperator, 4); // TataSky, looked up at once
        // With a number already entered and auto customer info left as set up, choosing the
        // operator opens the info dialog without any button tap.
        Dialog info = shown(R.id.textdthcustname);
        assertEquals("1012345678 - Tata Sky", text(info, R.id.textdthoperator));
        assertEquals("Name : A SHARMA", text(info, R.id.textdthcustname));
        assertEquals("Status : Active", text(info, R.id.textdthstatus));
        assertEquals("MonthlyRecharge : 350", text(info, R.id.textdthmonthrech));
        assertEquals("Balance : 120.50", text(info, R.id.textdthbalance));
        assertEquals("Plan Name : Hindi Basic", text(info, R.id.textdthplan));
        assertEquals("NextRecharge Date : 2024-02-05", text(info, R.id.textdthnextrech));
        info.findViewById(R.id.textdthcustclose).performClick();

        // The button repeats the same lookup after the first dialog was closed.
        click(R.id.dthbtncustinfo);
        Dialog again = shown(R.id.textdthcustname);
        assertEquals("Name : A SHARMA", text(again, R.id.textdthcustname));
    }

    @Test
    public void bsnlLandlineInfoByStdCodeAndNumber() {
        click(R.id.linlayhrzll);
        choose(R.id.llspinoperator, 2); // BSNL
        // The info button appears only for an operator that supports the lookup, so the wait ends
        // when choosing position 2 has made it visible.
        waitFor(() -> v(R.id.llbtncustinfo).getVisibility() == View.VISIBLE);
        ((EditText) v(R.id.lledtaccno)).setText("2345678");
        click(R.id.llbtncustinfo);
        Dialog ask = shown(R.id.BTN_LLinfo);
        // The dialog is prefilled with the number from the screen; only the STD code is typed.
        assertEquals("2345678", text(ask, R.id.edtlllandno));
        ((EditText) ask.findViewById(R.id.edtllstdcd)).setText("033");
        ask.findViewById(R.id.BTN_LLinfo).performClick();
        // The info shows the STD code and number joined by a hyphen, followed by the name, due
        // amount and due date.
        assertEquals("BSNL Landline\n033-2345678\nCustomer Name :\nS DAS\nDue Amount :\n845.00\nDue Date :\n2024-02-10",
                info());
    }

    @Test
    public void dthAndLandlineLookupsOfUnknownCustomersOrOperators() {
        click(R.id.linlayhrzdth);
        ((CheckBox) v(R.id.checkboxautocustinfo)).performClick();
        ((EditText) v(R.id.dthedtmobile)).setText("3000000000");
        // The auto customer-info box has been clicked, so choosing an operator below starts no
        // lookup; the buttons do it instead.
        choose(R.id.dthspinoperator, 1); // AirtelDTH: no such customer
        toastAfter(() -> click(R.id.dthbtncustinfo), "Customer Info Not Available");
        choose(R.id.dthspinoperator, 5); // VideoconD2H: no packs
        toastAfter(() -> click(R.id.rechbtprepaidplandth), "Plan Not Available");

        click(R.id.linlayhrzll);
        choose(R.id.llspinoperator, 2);
        ((EditText) v(R.id.lledtaccno)).setText("2345678");
        click(R.id.llbtncustinfo);
        Dialog ask = shown(R.id.BTN_LLinfo);
        ((EditText) ask.findViewById(R.id.edtllstdcd)).setText("011"); // the number is in 033
        // The same number under a different STD code is not found.
        toastAfter(() -> ask.findViewById(R.id.BTN_LLinfo).performClick(), "Customer Info Not Available");
    }
}
