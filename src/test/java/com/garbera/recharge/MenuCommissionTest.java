/*
 * Drives the Dealer's commission reports through MainActivity's drawer against the test backend
 * and checks what the report dialogs list. openReport logs the dealer in by writing the
 * preferences LoginActivity leaves, builds MainActivity, opens the Statement entry and then one
 * row of the reports dialog. rowsWhenLoaded waits for the request's progress dialog to close
 * before it reads the list. recharge seeds backend transactions, so it has to run before the
 * report is opened and requested. The main controller is set only by openReport and destroyed
 * after each test, so every test here opens one report.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Txn;

@RunWith(RobolectricTestRunner.class)
public class MenuCommissionTest extends AppTest {

    /**
     * Set only by openReport; closeMain expects it to have been set.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** Dealer 9800000002's MainActivity; Statement from the drawer, then the reports dialog's row. */
    private Dialog openReport(int row) {
        prefs().edit().putString("userid", "9800000002").putString("password", "2222").putString("ut_type", "Dealer")
                .putString("un_name", "RamStores").putInt("server_pref", 1).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = main.get().findViewById(R.id.listview_drawer);
        // Position 8 is clicked blind, and the assert after it confirms that this position holds
        // Statement, so a reordered drawer fails here instead of opening the wrong screen.
        menu.performItemClick(null, 8, 8);
        assertEquals("Statement", menu.getAdapter().getItem(8));
        // The Statement entry opens the reports chooser as the latest dialog; clicking the given
        // row replaces it with the report dialog, which is returned.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The list's rows once the request's progress dialog has gone. */
    private static List<String> rowsWhenLoaded(Dialog dialog) {
        // Checks every dialog shown so far, not only the latest, because an info dialog may have
        // become the latest while the progress dialog was still open.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        ListView list = dialog.findViewById(R.id.ListViewCrDr);
        List<String> rows = new ArrayList<>();
        // Reads the adapter's items rather than laid-out children, so rows that are not on screen
        // are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static void recharge(String mobile, String operator, String amount, String commission, String status, int daysAgo) {
        // Records the recharge as a debit of the amount on the given account; the returned Txn is
        // then changed in place, and the report reads these fields when it is requested later.
        Txn t = backend.record(backend.account(mobile), false, "Recharge", new BigDecimal(amount).negate());
        t.operator = operator;
        t.commission = new BigDecimal(commission);
        t.status = status;
        // A daysAgo of 1 moves the transaction to yesterday, outside a report for today's date.
        t.time = t.time.minusDays(daysAgo);
    }

    @Test
    public void commissionRatesComeFromTheRateTable() {
        // No recharges are seeded, so these rows come only from the rate table: operator, service
        // code and rate with two decimals.
        List<String> rows = rowsWhenLoaded(openReport(R.id.relCommisionReport));
        assertTrue(rows.toString(), rows.contains("AIRTEL Rr (2.50 %)"));
        assertTrue(rows.toString(), rows.contains("RelianceJio Rr (2.00 %)"));
        assertTrue(rows.toString(), rows.contains("VODAFONE Rr (3.00 %)") && rows.contains("VODAFONE PP (1.00 %)"));
    }

    @Test
    public void dateWiseCommissionSumsTheAccountsSuccessfulRechargesOfThatDate() {
        // Only three rows count for today: the first operator's 100 + 50 = 150 with commission
        // 2.50 + 1.25 = 3.75, and the second's 200 with 4.00; the failed 30, yesterday's 100 and
        // the other account's 500 are left out.
        recharge("9800000002", "AIRTEL", "100", "2.50", "Success", 0);
        recharge("9800000002", "RelianceJio", "200", "4.00", "Success", 0);
        recharge("9800000002", "AIRTEL", "50", "1.25", "Success", 0);
        recharge("9800000002", "AIRTEL", "30", "0", "Failure", 0);
        recharge("9800000002", "VODAFONE", "100", "3.00", "Success", 1);
        recharge("9800000003", "AIRTEL", "500", "12.50", "Success", 0);
        Dialog report = openReport(R.id.relCommisionReportrecharge);
        EditText date = report.findViewById(R.id.edtStartDT);
        assertEquals(10, date.getText().length()); // today, MM-dd-yyyy

        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals(List.of("ServiceName : AIRTEL\nRechargeAmount : Rs.150.00\nCommission : Rs.3.75",
                "ServiceName : RelianceJio\nRechargeAmount : Rs.200.00\nCommission : Rs.4.00"), rowsWhenLoaded(report));
        // Totals are 150 + 200 = 350 and 3.75 + 4.00 = 7.75; the recharge total prints with one
        // decimal, the commission total with two.
        assertEquals("Total Recharge Amount : Rs.350.0", ((TextView) report.findViewById(R.id.textttlrechamt)).getText().toString());
        assertEquals("Total Commission Amount : Rs.7.75", ((TextView) report.findViewById(R.id.textttlcommamt)).getText().toString());

        // A date with no transactions empties the list and shows both an info dialog and a toast.
        date.setText("01-01-2020");
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals(List.of(), rowsWhenLoaded(report));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Commission Report not available.", ((TextView) info.findViewById(R.id.textViewmsg1)).getText().toString());
        waitForToast("No record found");

        // The same date without zero padding is refused with a toast.
        date.setText("1-1-2020");
        report.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Invalid Date.");
    }

    @Test
    public void dateWiseCommissionSumsWhatEachRechargeEarned() {
        // Both rows have one operator: 149 + 399 = 548 and 4.47 + 3.99 = 8.46, so the report sums
        // each recharge's stored commission instead of applying one rate to 548.
        recharge("9800000002", "VODAFONE", "149", "4.47", "Success", 0); // prepaid, 3.00 %
        recharge("9800000002", "VODAFONE", "399", "3.99", "Success", 0); // postpaid bill, 1.00 %
        Dialog report = openReport(R.id.relCommisionReportrecharge);
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals(List.of("ServiceName : VODAFONE\nRechargeAmount : Rs.548.00\nCommission : Rs.8.46"), rowsWhenLoaded(report));
    }
}
