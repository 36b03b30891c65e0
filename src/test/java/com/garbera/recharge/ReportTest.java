/*
 * Checks the statement, recharge, credit, debit, refund and FOS statement report screens against
 * the backend that AppTest provides. Each test seeds wallet movements with seed or transfer and
 * stores a login with logIn. open then goes from the home screen's drawer, through the Statement
 * chooser when a row id is given, to the activity that starts. Screens that load by themselves are
 * read with loaded, and those that load on submit go through load, which waits for a new adapter.
 * Dates are offsets from TODAY, and the balances imply starts of 750.50 for 9800000003, 9000.00
 * for 9800000001 and 200.00 for 9800000004.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Txn;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTest {

    /**
     * Read once when the class loads; every seeded time and picked date is an offset from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private static void logIn(String mobile, String pin, String type, int mode) {
        // The stored name is the type string itself; server_pref holds the mode that open also
        // receives.
        prefs().edit().putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", type).putInt("server_pref", mode).commit();
    }

    /** Opens the home screen of the mode, clicks the drawer entry and, for the chooser, its row; opens what starts. */
    private static Activity open(int mode, String entry, int row) throws Exception {
        // Mode 2 opens MainActivityDMR, and any other mode opens MainActivity.
        Class<? extends Activity> home = mode == 2 ? MainActivityDMR.class : MainActivity.class;
        Activity main = Robolectric.buildActivity(home).setup().get();
        ListView menu = main.findViewById(R.id.listview_drawer);
        int pos = 0;
        // The loop stops only on a match, so entry must be one of the drawer's items.
        while (!entry.equals(menu.getAdapter().getItem(pos))) {
            pos++;
        }
        menu.performItemClick(null, pos, pos);
        // A row of 0 means the entry starts its activity directly, as FOS Statement does.
        // Otherwise the entry shows a chooser dialog and the row picks the report.
        if (row != 0) {
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started activity is built with the captured intent, so any extras the home screen
        // set reach the report.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Runs the action and waits for the list's next adapter. */
    private static ListView load(Activity report, int listId, Runnable action) {
        ListView list = report.findViewById(listId);
        // Adapters are compared by identity: a reload that sets a new adapter with the same count
        // still ends the wait, while a screen that keeps its adapter would not end it.
        ListAdapter before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
        return list;
    }

    /** The list once the screen's own first load has set its adapter. */
    private static ListView loaded(Activity report, int listId) {
        ListView list = report.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static ListView submit(Activity report, int listId) {
        return load(report, listId, () -> report.findViewById(R.id.btnSubmit).performClick());
    }

    private static void pick(Activity report, int field, LocalDate day) {
        report.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one; for example, March is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's callback fill the date field before the next
        // step reads or submits it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String line(ListView list, int i) {
        // In these lists each row view is itself a TextView holding the whole multi-line entry.
        return ((TextView) row(list, i)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.textViewmsg1)).getText().toString();
    }

    /** A wallet movement as the recharge, bill and transfer areas record it. */
    private static Txn seed(String mobile, boolean dmr, String kind, String change, String operator, String number,
                            String status, LocalDateTime time) {
        // The change is signed as given: negative for money out, positive for money in. The
        // balance follows call order, and status and time are set only afterwards.
        Txn t = backend.record(backend.account(mobile), dmr, kind, new BigDecimal(change));
        t.operator = operator;
        t.number = number;
        t.status = status;
        t.time = time;
        return t;
    }

    private static void transfer(String from, String to, String amount, LocalDateTime time) {
        // A transfer is two records with the same time: a Debit on the sender naming the receiver,
        // and a Credit on the receiver naming the sender.
        seed(from, false, "Debit", "-" + amount, "", to, "Success", time);
        seed(to, false, "Credit", amount, "", from, "Success", time);
    }

    private static LocalDateTime at(int daysAgo, int hour, int minute) {
        // For example, at(3, 23, 50) is 23:50 three days before TODAY.
        return TODAY.minusDays(daysAgo).atTime(hour, minute);
    }

    @Test
    public void statementListsTheEntriesBetweenTwoDatesOrSaysThereAreNone() throws Exception {
        // The times sit on day edges: 23:59 six days ago falls outside a range starting five days
        // ago, and 00:05 five days ago falls inside it. The 23:50 entry three days ago shows the
        // end date takes in its whole day.
        seed("9800000003", false, "Recharge", "-15", "Jio", "9000000009", "Success", at(6, 23, 59));
        seed("9800000003", false, "Recharge", "-10", "Airtel", "9000000001", "Success", at(5, 0, 5));
        transfer("9800000001", "9800000003", "500", at(3, 23, 50));
        seed("9800000003", false, "Recharge", "-20", "Vi", "9000000002", "Success", LocalDateTime.now());
        logIn("9800000003", "3333", "User", 1);
        Activity report = open(1, "Statement", R.id.relStatementReport);
        assertEquals("Statement Report", ((TextView) report.findViewById(R.id.txtHeader)).getText().toString());

        pick(report, R.id.edtStartDT, TODAY.minusDays(5));
        pick(report, R.id.edtEndDT, TODAY.minusDays(3));
        ListView list = submit(report, R.id.lazyList);
        assertEquals(2, list.getAdapter().getCount());
        View credit = row(list, 0);
        assertEquals("Credit", text(credit, R.id.txtPaymentType));
        assertEquals("500.00", text(credit, R.id.txtAmount));
        // 750.50 less 15 and 10 is 725.50, the recharge row's balance; the 500 credit then brings
        // it to 1225.50.
        assertEquals("1225.50", text(credit, R.id.txtUserAmount));
        assertEquals("Balance", text(credit, R.id.txtPaymentTypeId));
        assertEquals("DistCo", text(credit, R.id.txtUserName));
        // Row dates use slashes and carry seconds.
        assertEquals(TODAY.minusDays(3).toString().replace('-', '/') + " 23:50:00", text(credit, R.id.txtCreatedDate));
        View recharge = row(list, 1);
        assertEquals("Debit", text(recharge, R.id.txtPaymentType));
        assertEquals("Recharge", text(recharge, R.id.txtPaymentTypeId));
        assertEquals("9000000001", text(recharge, R.id.txtMobileNo));
        assertEquals("725.50", text(recharge, R.id.txtUserAmount));

        pick(report, R.id.edtStartDT, TODAY.minusDays(30));
        pick(report, R.id.edtEndDT, TODAY.minusDays(20));
        // A range with no entries gives an empty list as well as the toast.
        assertEquals(0, submit(report, R.id.lazyList).getAdapter().getCount());
        waitForToast("No Data Found between Selected Dates..!");

        System.setProperty("http.proxyPort", "1"); // the server can't be reached
        submit(report, R.id.lazyList);
        waitForToast("Unable to fetch data from server");
    }

    @Test
    public void rechargeReportShowsTheDaysRechargesWithTheirStatusColours() throws Exception {
        seed("9800000003", false, "Recharge", "-25", "Jio", "9000000009", "Success", at(1, 12, 0));
        // The commission is set after recording, and the time is moved to 23:05 today, so the
        // entry still falls on the report's day.
        Txn ok = seed("9800000003", false, "Recharge", "-10", "Airtel", "9000000001", "Success", LocalDateTime.now());
        ok.commission = new BigDecimal("0.30");
        ok.time = at(0, 23, 5);
        seed("9800000003", false, "Recharge", "-20", "Jio", "9000000002", "Failure", LocalDateTime.now());
        seed("9800000003", false, "Recharge", "-30", "Vi", "9000000003", "Pending", LocalDateTime.now());
        logIn("9800000003", "3333", "User", 1);
        Activity report = open(1, "Statement", R.id.relRechargeReport);
        assertEquals("Recharge Report", ((TextView) report.findViewById(R.id.txtHeader)).getText().toString());
        // The recharge report opens with today's date in the dashed form LocalDate prints, unlike
        // the slashes on the rows.
        assertEquals(TODAY.toString(), ((EditText) report.findViewById(R.id.edtStartDT)).getText().toString());

        ListView list = submit(report, R.id.lazyList);
        assertEquals(3, list.getAdapter().getCount());
        // Today's three recharges appear in reverse of the order they were seeded; yesterday's 25
        // is outside the day, and a Failure status prints as Fail.
        String[][] expected = {{"Vi", "9000000003", "Pending"}, {"Jio", "9000000002", "Fail"}, {"Airtel", "9000000001", "Success"}};
        // Pending shows black, Fail red and Success grey #606060.
        int[] colours = {Color.BLACK, Color.RED, Color.parseColor("#606060")};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertEquals(expected[i][0], text(r, R.id.txtServiceName));
            assertEquals(expected[i][1], text(r, R.id.txtMobileNo));
            assertEquals(expected[i][2], text(r, R.id.txtStatus));
            assertEquals(colours[i], ((TextView) r.findViewById(R.id.txtStatus)).getCurrentTextColor());
        }
        View success = row(list, 2);
        // 750.50 less yesterday's 25 opens at 725.50, and the 10 debit closes it at 715.50.
        assertEquals("725.50", text(success, R.id.txtOpeningBal));
        assertEquals("10.00", text(success, R.id.txtAmount));
        assertEquals("715.50", text(success, R.id.txtClosingBal));
        assertEquals("0.30", text(success, R.id.txtCommission));
        assertEquals(TODAY.toString().replace('-', '/') + " 23:05:00", text(success, R.id.txtRequestDate));
    }

    @Test
    public void creditReportListsTransfersFromTheParentUndatedOrBetweenDatesAndClearingDatesReloads() throws Exception {
        // The user receives 500 and then sends 100 on to 9800000002; only the incoming transfer
        // belongs in this report.
        transfer("9800000001", "9800000003", "500", at(4, 10, 0));
        transfer("9800000003", "9800000002", "100", at(4, 11, 0));
        logIn("9800000003", "3333", "User", 1);
        Activity report = open(1, "Statement", R.id.relCreditReport);
        assertEquals("Credit Report", ((TextView) report.findViewById(R.id.txtHeader)).getText().toString());
        // The credit report loads once on opening without dates, so loaded waits for that first
        // adapter.
        ListView list = loaded(report, R.id.ListViewCrDr);
        assertEquals(1, list.getAdapter().getCount());
        // Current Amt is the balance after the credit: 750.50 plus 500 gives 1250.50.
        assertTrue(line(list, 0), line(list, 0).contains("\nAmount : 500.00\nCurrent Amt : 1250.50\nUserName : DistCo\n"));

        pick(report, R.id.edtStartDT, TODAY.minusDays(3));
        pick(report, R.id.edtEndDT, TODAY);
        // Both transfers were four days ago, so a range starting three days ago finds nothing and
        // shows the not available dialog.
        assertEquals(0, submit(report, R.id.ListViewCrDr).getAdapter().getCount());
        assertEquals("Credit Report not available.", dialogMessage());
        pick(report, R.id.edtStartDT, TODAY.minusDays(4));
        assertEquals(1, submit(report, R.id.ListViewCrDr).getAdapter().getCount());

        pick(report, R.id.edtStartDT, TODAY.minusDays(3));
        submit(report, R.id.ListViewCrDr);
        // btndeletedate clears the start date and reloads the undated list, so the transfer
        // returns after an empty dated result.
        list = load(report, R.id.ListViewCrDr, () -> report.findViewById(R.id.btndeletedate).performClick());
        assertEquals("", ((EditText) report.findViewById(R.id.edtStartDT)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void debitReportListsTheTransfersToTheDownline() throws Exception {
        // The distributor sends 500 and then 200; from 9000.00 that leaves 8500.00 and then
        // 8300.00.
        transfer("9800000001", "9800000003", "500", at(2, 9, 0));
        transfer("9800000001", "9800000002", "200", at(1, 9, 0));
        logIn("9800000001", "1111", "Distributor", 1);
        Activity report = open(1, "Statement", R.id.relDebitReport);
        ListView list = loaded(report, R.id.ListViewCrDr);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the 200 to RamStores leads, and CreditUserName names the holder of the
        // receiving account.
        String first = text(row(list, 0), R.id.textreport);
        assertTrue(first, first.contains("\nAmount : 200.00\nCurrent Amt : 8300.00\nUserName : DistCo\nCreditUserName : RamStores\n"));
        assertTrue(text(row(list, 1), R.id.textreport).contains("CreditUserName : ShyamMobiles"));
        // Submit must send its request off the main thread and then list the same two transfers.
        assertRequestOffMainThread(() -> report.findViewById(R.id.btnSubmit).performClick());
        assertEquals(2, loaded(report, R.id.ListViewCrDr).getAdapter().getCount());
    }

    @Test
    public void creditReportLeavesOutTheRefundOfAFailedRecharge() throws Exception {
        // A failed recharge and its refund: the refund brings money in but is not counted as a
        // credit.
        seed("9800000003", false, "Recharge", "-10", "Airtel", "6012345678", "Failure", at(0, 0, 1));
        seed("9800000003", false, "Refund", "10", "Airtel", "6012345678", "Success", at(0, 0, 2));
        logIn("9800000003", "3333", "User", 1);
        assertEquals(0, loaded(open(1, "Statement", R.id.relCreditReport), R.id.ListViewCrDr).getAdapter().getCount());
        assertEquals("Credit Report not available.", dialogMessage());
    }

    @Test
    public void refundReportShowsEachRefundWithTheRechargeItGaveBack() throws Exception {
        seed("9800000003", false, "Recharge", "-10", "Airtel", "9111111111", "Success", at(0, 0, 1));
        // These recharges carry the status Refund and are what the refund rows point back to; a
        // recharge's remark becomes the row's Reason.
        Txn first = seed("9800000003", false, "Recharge", "-10", "Airtel", "9222222222", "Refund", at(0, 0, 2));
        first.remark = "Operator not found";
        Txn second = seed("9800000003", false, "Recharge", "-20", "Jio", "9333333333", "Refund", at(0, 0, 3));
        // The refund's own remark becomes the row's Remark.
        seed("9800000003", false, "Refund", "10", "Airtel", "9222222222", "Success", at(0, 0, 4)).remark = "Refunded";
        seed("9800000003", false, "Refund", "20", "Jio", "9333333333", "Success", at(0, 0, 5));
        logIn("9800000003", "3333", "User", 1);
        Activity report = open(1, "Statement", R.id.relRrfundReport);
        ListView list = loaded(report, R.id.ListViewCrDr);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(line(list, 0), line(list, 0).contains("Recharge - Jio - 9333333333 - Rs.20.00 - Refund\nRechargeId : " + second.id));
        String row = line(list, 1);
        // 750.50 less 10, 10 and 20 is 710.50 before the first refund, and 720.50 after its 10
        // comes back.
        assertTrue(row, row.contains("CreditAmount : Rs.10.00\nOpeningBal : Rs.710.50\nClosingBal : Rs.720.50\n"));
        assertTrue(row, row.contains("Recharge - Airtel - 9222222222 - Rs.10.00 - Refund\nRechargeId : " + first.id));
        assertTrue(row, row.endsWith("Remark : Refunded\nReason : Operator not found"));
        assertRequestOffMainThread(() -> report.findViewById(R.id.btnSubmit).performClick());
        assertEquals(2, loaded(report, R.id.ListViewCrDr).getAdapter().getCount());
    }

    @Test
    public void fosStatementListsTheFosAccountsEntriesBetweenTwoDates() throws Exception {
        // The FOS account receives 500, then sends 100 and 50; the 50 sent now lies outside the
        // picked range.
        transfer("9800000001", "9800000004", "500", at(2, 8, 0));
        transfer("9800000004", "9800000003", "100", at(1, 8, 0));
        transfer("9800000004", "9800000002", "50", LocalDateTime.now());
        logIn("9800000004", "4444", "FOS", 1);
        Activity report = open(1, "FOS Statement", 0);
        assertEquals(FOSstatementsActivity.class, report.getClass());
        pick(report, R.id.edtStartDT, TODAY.minusDays(2));
        pick(report, R.id.edtEndDT, TODAY.minusDays(1));
        ListView list = submit(report, R.id.lazyList);
        assertEquals(2, list.getAdapter().getCount());
        View out = row(list, 0);
        // This report prints amounts with one decimal and puts a dash in the column that does not
        // apply.
        assertEquals("100.0", text(out, R.id.txtDebit));
        assertEquals("-", text(out, R.id.txtCredit));
        // 600.0 is the balance after the 100 went out, so the account held 700.0 after the 500
        // came in.
        assertEquals("600.0", text(out, R.id.txtUserAmount));
        assertEquals("ShyamMobiles", text(out, R.id.txtAgainst));
        assertEquals("Balance", text(out, R.id.txtType));
        View in = row(list, 1);
        assertEquals("-", text(in, R.id.txtDebit));
        assertEquals("500.0", text(in, R.id.txtCredit));
        assertEquals("DistCo", text(in, R.id.txtAgainst));
        assertTrue(text(in, R.id.txtCreateDate).startsWith(TODAY.minusDays(2).toString().replace('-', '/') + " 08:00"));
    }

    @Test
    public void backFromEachReportReturnsToTheHomeScreenOfTheMode() throws Exception {
        int[] rows = {R.id.relStatementReport, R.id.relRechargeReport, R.id.relCreditReport, R.id.relDebitReport,
                R.id.relRrfundReport};
        // Each Statement report, plus the FOS statement as the extra last pass, is checked in both
        // modes. Back must lead to the home screen of the mode stored at login.
        for (int mode = 1; mode <= 2; mode++) {
            Class<?> home = mode == 2 ? MainActivityDMR.class : MainActivity.class;
            for (int i = 0; i <= rows.length; i++) {
                if (i < rows.length) {
                    logIn("9800000003", "3333", "User", mode);
                } else {
                    logIn("9800000004", "4444", "FOS", mode);
                }
                Activity report = i < rows.length ? open(mode, "Statement", rows[i]) : open(mode, "FOS Statement", 0);
                // The credit, debit and refund screens load by themselves, so their first load is
                // allowed to finish before back is pressed.
                if (i >= 2 && i < rows.length) {
                    loaded(report, R.id.ListViewCrDr);
                }
                report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(report.isFinishing());
                assertEquals(report.getClass() + " in mode " + mode, home.getName(),
                        shadowOf(report).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void reportsKeepToTheAccountAndItsWalletAndRefuseAWrongPin() throws Exception {
        // Only the first entry is in this account's recharge wallet: the second is in the DMR
        // wallet, and the third belongs to another account.
        seed("9800000003", false, "Recharge", "-10", "Airtel", "9000000001", "Success", LocalDateTime.now());
        seed("9800000003", true, "DMT", "-100", "IMPS", "1234567890", "Success", LocalDateTime.now());
        seed("9800000002", false, "Recharge", "-10", "Jio", "9000000002", "Success", LocalDateTime.now());
        logIn("9800000003", "3333", "User", 1);
        ListView list = submit(open(1, "Statement", R.id.relStatementReport), R.id.lazyList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9000000001", text(row(list, 0), R.id.txtMobileNo));

        transfer("9800000001", "9800000003", "500", LocalDateTime.now());
        // The stored PIN 0000 is refused, so the debit report shows an error toast and an empty
        // list even though a transfer exists.
        logIn("9800000001", "0000", "Distributor", 1);
        assertEquals(0, loaded(open(1, "Statement", R.id.relDebitReport), R.id.ListViewCrDr).getAdapter().getCount());
        waitForToast("Invalid Mobile Number or PIN");
        assertEquals("Debit Report not available.", dialogMessage());
    }
}
