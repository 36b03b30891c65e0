/*
 * Checks that the DMR mode's menu screens and reports read the DMR wallet, not the main one, and
 * that each of them returns to the dashboard or to MainActivityDMR. Tests seed the backend with
 * one record per wallet, a plain amount in the DMR wallet and 77.77 in the main wallet, then check
 * that the DMR amount shows and 77.77 never does. Fragments are reached through the drawer.
 * Reports that are activities are built from the intent MainActivityDMR starts, through started,
 * which also checks their header and Back.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Txn;

/** The DMR mode's screens that the menu and report areas provide, opened from MainActivityDMR, on the DMR wallet. */
@RunWith(RobolectricTestRunner.class)
public class DmrScreensTest extends DmrMode {

    /** The screen's first spinner (its list of downline users). */
    private static AdapterView<?> spinner(View view) {
        // Searches the views depth first in child order; the first Spinner found wins, and null
        // comes back when there is none.
        if (view instanceof Spinner) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The screen must be the given fragment class, titled with its entry plus " (DMR)", and Back
     * must bring the dashboard fragment back.
     */
    private void opensInDmrModeAndBackReturnsHome(String entry, Class<?> screen) {
        drawer(entry);
        waitFor(() -> screen.isInstance(screen()));
        assertEquals(entry + " (DMR)", title());
        main.get().onBackPressed();
        waitFor(() -> screen() instanceof FragmentDashboard);
    }

    @Test
    public void dmrScreensOfTheMenuUseTheDmrWalletAndBackReturnsToTheDashboard() {
        // a transfer to RamStores from each wallet
        backend.record(backend.account("9800000001"), true, "Debit", new BigDecimal("-100")).number = "9800000002";
        // The true flag marks the DMR wallet's record: the report below lists 100.00 from it and
        // never 77.77 from the false one.
        backend.record(backend.account("9800000001"), false, "Debit", new BigDecimal("-77.77")).number = "9800000002";
        open("9800000001", "1111", "Distributor", "DistCo");
        drawer("Balance Transfer");
        // The first spinner found on the Balance Transfer screen is its list of users, read
        // through rows.
        AdapterView<?> users = spinner(screen().getView());
        waitFor(() -> rows(users).contains("Rs.800.00")); // RamStores' DMR wallet
        drawer("Report");
        ListView report = screen().getView().findViewById(R.id.ListViewCrDr);
        waitFor(() -> rows(report).contains("100.00"));
        assertFalse(rows(report), rows(report).contains("77.77"));
        // Going HOME first makes each round of Back checks start from the dashboard.
        drawer("HOME");
        opensInDmrModeAndBackReturnsHome("Balance Transfer", FragmentPaymentDMR.class);
        opensInDmrModeAndBackReturnsHome("Report", FragmentCrDrListDMR.class);
        opensInDmrModeAndBackReturnsHome("Complaint", FragmentComStatusDMR.class);
        opensInDmrModeAndBackReturnsHome("Enquiry", FragmentUserBalanceDMR.class);
        opensInDmrModeAndBackReturnsHome("Create User", FragmentCrtUserDMR.class);
        opensInDmrModeAndBackReturnsHome("Contact Us", FragmentAboutDMR.class);
    }

    @Test
    public void createUserInDmrModeRegistersTheAccount() {
        open("9800000001", "1111", "Distributor", "DistCo");
        drawer("Create User");
        View screen = screen().getView();
        ((EditText) screen.findViewById(R.id.crtedtname)).setText("New Shop");
        ((EditText) screen.findViewById(R.id.crtedtmobile)).setText("9800000009");
        screen.findViewById(R.id.crtbtnproceed).performClick();
        Dialog confirm = dialog("Confirm Details");
        // The confirmation shows the request text with the name's space turned into an underscore
        // and the PIN masked.
        assertEquals("RegAc New_Shop 9800000009 ****", text(confirm, R.id.textViewmsg1));
        assertRequestOffMainThread(() -> confirm.findViewById(R.id.BTN_OK1).performClick());
        // A Distributor's new user is created as a Dealer under DistCo, and the PIN goes to the
        // new mobile.
        assertEquals("Dealer New_Shop (9800000009) created under DistCo. Login PIN sent to 9800000009.", info());
    }

    /** Opens the activity MainActivityDMR started, checks its header and that Back returns to MainActivityDMR. */
    @SuppressWarnings("unchecked")
    private Activity started(String header) throws Exception {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // The class is loaded from the intent's component name, so one helper can build whichever
        // report activity was started.
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(screen, next).setup().get();
        assertEquals(header, text(report.getWindow().getDecorView(), R.id.txtHeader));
        // Back is sent as a key-down event, and the report must answer by starting MainActivityDMR
        // again.
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivityDMR.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        return report;
    }

    /** Submits the report's default dates (today) and returns its rows. */
    private static String listed(Activity report, int list) {
        // Submits with the dates the form already holds and waits for at least one row, so it
        // suits only reports that have rows for today.
        report.findViewById(R.id.btnSubmit).performClick();
        ListView rows = report.findViewById(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows(rows);
    }

    @Test
    public void fosBalanceEnquiryAndStatementShowTheDmrWallet() throws Exception {
        Txn dmr = backend.record(backend.account("9800000004"), true, "Credit", new BigDecimal("120"));
        dmr.number = "9800000001";
        // The main wallet's 77.77 credit must not show in the DMR screens below; 120 + 77.77 would
        // be 277.77.
        backend.record(backend.account("9800000004"), false, "Credit", new BigDecimal("77.77")).number = "9800000001";
        open("9800000004", "4444", "FOS", "FieldAgent");
        waitFor(() -> true);
        // press is used instead of drawer so that the click can be checked for sending its request
        // off the main thread.
        assertRequestOffMainThread(() -> press(main.get().findViewById(R.id.listview_drawer), "Balance Enquiry"));
        assertEquals("Your Balance is 120.00 Rs", info()); // not the main wallet's 277.77
        // Dismissing it keeps info from reading this first dialog again before the tile's own
        // answer shows.
        dialog("Info").dismiss();
        tile("Balance Enquiry");
        assertEquals("Your Balance is 120.00 Rs", info());

        drawer("FOS Statement");
        // Choosing FOS Statement finishes MainActivityDMR as it starts the report.
        assertTrue(main.get().isFinishing());
        String statement = listed(started("FOS Statement (DMR)"), R.id.lazyList);
        assertTrue(statement, statement.contains("120") && !statement.contains("77.77"));
    }

    /**
     * Logs in again each time, since each report finishes MainActivityDMR. The chooser option is
     * found and clicked by its own id, and the report must finish the activity and show the given
     * header.
     */
    private void report(int entry, String header) throws Exception {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Statement");
        shown(entry).findViewById(entry).performClick();
        assertTrue(main.get().isFinishing());
        started(header);
    }

    @Test
    public void statementChooserOpensEachReportAndBothCommissionListsOfTheDmrWallet() throws Exception {
        // a recharge from each wallet
        Txn dmr = backend.record(backend.account("9800000003"), true, "Recharge", new BigDecimal("-49"));
        // Only the DMR wallet's recharge carries an operator; the commission list below shows it
        // as ServiceName AIRTEL.
        dmr.operator = "AIRTEL";
        dmr.number = "9812345678";
        backend.record(backend.account("9800000003"), false, "Recharge", new BigDecimal("-77.77")).number = "9711111111";
        report(R.id.relStatementReport, "Statement Report (DMR)");
        report(R.id.relCreditReport, "Credit Report (DMR)");
        report(R.id.relDebitReport, "Debit Report (DMR)");
        report(R.id.relRrfundReport, "Refund Report (DMR)");
        // The previous report finished the activity, so a new login is needed before the chooser
        // can open again.
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Statement");
        shown(R.id.relRechargeReport).findViewById(R.id.relRechargeReport).performClick();
        // The recharge report must list the DMR wallet's number and never the main wallet's
        // 9711111111.
        String recharges = listed(started("Recharge Report (DMR)"), R.id.lazyList);
        assertTrue(recharges, recharges.contains("9812345678") && !recharges.contains("9711111111"));

        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Statement");
        shown(R.id.relCommisionReport).findViewById(R.id.relCommisionReport).performClick();
        // The commission slabs open in a dialog over MainActivityDMR, not in a separate activity.
        ListView slabs = shown(R.id.ListViewCrDr).findViewById(R.id.ListViewCrDr);
        waitFor(() -> rows(slabs).contains("BSNL EXS (3.50 %)")); // the express rates
        drawer("Statement");
        // The commission-by-date list also opens in a dialog; submitting its default dates must
        // list the DMR recharge of 49 and not the main wallet's 77.77.
        shown(R.id.relCommisionReportrecharge).findViewById(R.id.relCommisionReportrecharge).performClick();
        Dialog byDate = shown(R.id.edtStartDT);
        byDate.findViewById(R.id.btnSubmit).performClick();
        ListView list = byDate.findViewById(R.id.ListViewCrDr);
        waitFor(() -> rows(list).contains("ServiceName : AIRTEL\nRechargeAmount : Rs.49.00"));
        assertFalse(rows(list).contains("77.77"));
    }
}
