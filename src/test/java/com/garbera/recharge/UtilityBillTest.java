/*
 * Drives the Utility screen of MainActivity under Robolectric against the backend that the tests
 * inspect. A Dealer is logged in through shared preferences and the Utility drawer entry is
 * opened. An operator is picked in the spinner, and the bill is fetched into a dialog that fills
 * the name and amount fields. Payment then goes through the Confirm Details and Utility Info
 * dialogs, and assertions read the reply, the Dealer's wallet balance and the last entry of
 * backend.txns. The static helpers are reused by UtilityLastTransactionsTest, and every test must
 * assign main, which close() destroys afterwards.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Txn;

@RunWith(RobolectricTestRunner.class)
public class UtilityBillTest extends AppTest {

    private ActivityController<MainActivity> main;

    /** Logs the Dealer in as LoginActivity leaves it and opens the drawer entry of MainActivity. */
    static ActivityController<MainActivity> openFromDrawer(String entry) {
        // Written before buildActivity so that MainActivity starts with a stored login; 9800000002
        // is the account whose balance the tests later read through backend.account.
        prefs().edit().putString("userid", "9800000002").putString("password", "2222").putString("ut_type", "Dealer")
                .putString("un_name", "RamStores").putString("server_pref", "1").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = main.get().findViewById(R.id.listview_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        // Idling the main looper runs what the click posted, so the chosen screen is in place when
        // the controller is returned; an entry with no matching label clicks nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for the showing dialog whose title view (titleId) reads title. */
    static Dialog dialog(int titleId, String title) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Only the most recent dialog is examined, so a matching dialog that a newer one has
            // covered is never found; a missing or dismissed dialog counts as no match and waitFor
            // keeps polling.
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(titleId);
            // The assignment to found[0] sits inside the condition and is never null at that
            // point, so it does not change the result; it only keeps the dialog once the title
            // matches.
            return t != null && title.equals(t.getText().toString()) && (found[0] = d) != null;
        });
        return found[0];
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private String field(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void fill(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void choose(String operator) {
        Spinner spinner = (Spinner) view(R.id.utspinoperator);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (operator.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Selection callbacks go through the main looper, so idling lets the screen react to the
        // operator, for example by showing the MSEDC rows, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Get Bill Info for the consumer: the bill dialog, closed after reading it. */
    private Dialog fetch(String consumer, String title) {
        fill(R.id.utedtaccno, consumer);
        view(R.id.utbtncustinfo).performClick();
        Dialog bill = dialog(R.id.textcustinfottl, title);
        // The dialog is closed before it is returned, but its views keep their text, so callers
        // can still read its lines with text().
        bill.findViewById(R.id.textdthcustclose).performClick();
        return bill;
    }

    /** Proceed and Confirm; returns the "Utility Info" reply. */
    private String pay(String mobile) {
        fill(R.id.utedtcustmobile, mobile);
        view(R.id.utbtnproceed).performClick();
        // Proceed leads to two dialogs in turn: Confirm Details, accepted with BTN_OK1, then
        // Utility Info with the backend's reply, whose message is read after its OK is pressed.
        dialog(R.id.textViewtitle1, "Confirm Details").findViewById(R.id.BTN_OK1).performClick();
        Dialog info = dialog(R.id.textViewtitle1, "Utility Info");
        info.findViewById(R.id.BTN_OK1).performClick();
        return text(info, R.id.textViewmsg1);
    }

    private static Txn lastTxn() {
        return backend.txns.get(backend.txns.size() - 1);
    }

    @Test
    public void electricityBillIsFetchedAndPaidFromTheWallet() {
        main = openFromDrawer("Utility");
        choose("MGVCL");
        Dialog bill = fetch("11223344", "Electricity Customer Info");
        assertEquals("11223344 - MGVCL", text(bill, R.id.textdthoperator));
        assertEquals("Name : Ramesh Kumar", text(bill, R.id.textdthcustname));
        assertEquals("Bill Amount : 1250", text(bill, R.id.textdthmonthrech));
        assertEquals("Bill Date : 05-12-2023", text(bill, R.id.textdthbalance));
        assertEquals("Due Date : 25-12-2023", text(bill, R.id.textdthplan));
        assertEquals("Ramesh Kumar", field(R.id.utedtcustnameorigin));
        assertEquals("1250", field(R.id.utedtamount));

        String reply = pay("9811122233");
        // Only the prefix is compared because the reply goes on with the transaction id and
        // balance; the reply also serves as the failure message. The Dealer holds 1500.00 at the
        // start, as the low-balance test shows, so paying 1250 leaves 250.00.
        assertTrue(reply, reply.startsWith("Success! MGVCL bill of 11223344 paid Rs 1250.00"));
        assertEquals(new BigDecimal("250.00"), backend.account("9800000002").balance);
        Txn t = lastTxn();
        // Bills.billPay joins the customer name, with underscores turned back into spaces, and the
        // mobile; MGVCL sends NA in the cycle slot, so nothing follows the mobile.
        assertEquals("BillPay|MGVCL|11223344|1250|Ramesh Kumar 9811122233",
                t.kind + "|" + t.operator + "|" + t.number + "|" + t.amount + "|" + t.remark);
        assertTrue(reply, reply.contains("TxnId " + t.id));
        assertEquals("", field(R.id.utedtaccno));
    }

    @Test
    public void msedcAsksCycleAndBillingUnitAndTorrentSendsItsCity() {
        main = openFromDrawer("Utility");
        choose("MSEDC");
        // MSEDC shows the cycle and billing unit rows, and Proceed checks them in that order,
        // refusing with a toast. The cycle goes in utedtsubdiv and the billing unit in
        // utedtcustname, and they become 07/4512 in the remark.
        assertEquals(View.VISIBLE, view(R.id.linearcycle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.linearbillunit).getVisibility());
        fetch("170010023456", "Electricity Customer Info");
        fill(R.id.utedtcustmobile, "9811122233");
        view(R.id.utbtnproceed).performClick();
        waitForToast("Invalid Cycle.");
        fill(R.id.utedtsubdiv, "07");
        view(R.id.utbtnproceed).performClick();
        waitForToast("Invalid Billing Unit.");
        fill(R.id.utedtcustname, "4512");
        assertTrue(pay("9811122233").startsWith("Success! MSEDC bill of 170010023456 paid Rs 396.00"));
        assertEquals("Sunil Pawar 9811122233 07/4512", lastTxn().remark);

        choose("TorrentPowerSurat");
        assertEquals(View.GONE, view(R.id.linearcycle).getVisibility());
        assertEquals(View.GONE, view(R.id.linearbillunit).getVisibility());
        assertEquals("Name : Hetal Desai", text(fetch("5100100", "Electricity Customer Info"), R.id.textdthcustname));
        pay("9811122233");
        // The remark ends in the city with no slash, so the BP request carried Surat in the cycle
        // slot and NA as billing unit, which Bills.billPay appends as one word.
        assertEquals("TorrentPowerSurat|5100100|Hetal Desai 9811122233 Surat",
                lastTxn().operator + "|" + lastTxn().number + "|" + lastTxn().remark);

        choose("TorrentPowerAhemdabad");
        assertEquals("Name : Jignesh Modi", text(fetch("5200200", "Electricity Customer Info"), R.id.textdthcustname));
        pay("9811122233");
        assertEquals("Jignesh Modi 9811122233 Ahemdabad", lastTxn().remark);
        // 1500.00 − 396 leaves 1104.00, so the two Torrent bills together took 805.00 to reach
        // 299.00.
        assertEquals(new BigDecimal("299.00"), backend.account("9800000002").balance);
    }

    @Test
    public void emptyNumberOrAmountUnknownBillAndLowBalanceAreRefused() {
        main = openFromDrawer("Utility");
        choose("Select Operator"); // the screen is one static fragment that keeps its views' state between openings
        fill(R.id.utedtaccno, "");
        view(R.id.utbtncustinfo).performClick();
        waitForToast("Invalid Account No.");
        fill(R.id.utedtaccno, "11223344");
        view(R.id.utbtncustinfo).performClick();
        waitForToast("Please Select Operator.");
        choose("NESCO");
        view(R.id.utbtncustinfo).performClick();
        waitForToast("Customer Info not available for NESCO");
        choose("MGVCL");
        fill(R.id.utedtaccno, "99999999");
        view(R.id.utbtncustinfo).performClick();
        // For a consumer not in the bill data, the backend answers status 0 with empty records,
        // which the screen reports with this toast.
        waitForToast("Customer Info Not Available");

        fill(R.id.utedtaccno, "");
        view(R.id.utbtnproceed).performClick();
        waitForToast("Invalid Account No.");
        fill(R.id.utedtaccno, "11223344");
        fill(R.id.utedtamount, "");
        view(R.id.utbtnproceed).performClick();
        waitForToast("Invalid Amount.");

        choose("TataPower");
        fetch("900011122", "Electricity Customer Info");
        assertEquals("2310", field(R.id.utedtamount));
        // TataPower's 2310 exceeds the 1500.00 wallet, and Bills.billPay answers before recording
        // anything. The balance stays put and the log stays empty, which also shows that none of
        // the refused steps above recorded a transaction.
        assertEquals("Failure! Insufficient balance. Your Balance is 1500.00 Rs", pay("9811122233"));
        assertEquals(new BigDecimal("1500.00"), backend.account("9800000002").balance);
        assertTrue(backend.txns.isEmpty());
    }

    @Test
    public void gasBillIsFetchedAndPaid() {
        main = openFromDrawer("Utility");
        view(R.id.linlayhrzrechargepp).performClick();
        assertEquals(View.VISIBLE, view(R.id.txtlinerechargepp).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.txtlinerecharge).getVisibility());
        choose("SabarmatiGas");
        Dialog bill = fetch("600456", "GAS Customer Info");
        // The dialog names the operator by its code SBGL, while the reply and the transaction use
        // the spinner label SabarmatiGas; 1500.00 − 712 leaves 788.00.
        assertEquals("600456 - SBGL", text(bill, R.id.textdthoperator));
        assertEquals("Name : Rakesh Trivedi", text(bill, R.id.textdthcustname));
        assertEquals("Bill Amount : 712", text(bill, R.id.textdthmonthrech));
        assertEquals("712", field(R.id.utedtamount));
        assertTrue(pay("9811122233").startsWith("Success! SabarmatiGas bill of 600456 paid Rs 712.00"));
        assertEquals(new BigDecimal("788.00"), backend.account("9800000002").balance);
        assertEquals("BillPay|SabarmatiGas|Rakesh Trivedi 9811122233", lastTxn().kind + "|" + lastTxn().operator + "|" + lastTxn().remark);
    }
}
