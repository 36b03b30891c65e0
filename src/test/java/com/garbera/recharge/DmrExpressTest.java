/*
 * Drives the DMR mode's Mobile Express, DTH Express and Postpaid dialogs through Robolectric
 * against the test backend, checking each lookup, the confirmation text, the backend's reply and
 * both wallets of the account. Each test logs in through open from DmrMode and reaches a dialog
 * from the drawer or a dashboard tile. It then fills the dialog with the helpers here, and proceed
 * clicks through the confirmation and returns the Info dialog's text. Wallet checks read the
 * backend's account directly, so a test can show which wallet paid and that a refused request
 * leaves both wallets as they were.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Txn;

/** The DMR mode's Mobile Express, DTH Express and Postpaid dialogs, from the drawer and from the dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class DmrExpressTest extends DmrMode {

    /**
     * Formats the backend account as DMR balance, a slash, then main balance, each through
     * toPlainString so the two decimals show. For example, after a Rs 49 express recharge from a
     * DMR wallet of 5000.00 this gives "4951.00/9000.00".
     */
    private static String wallets(String mobile) {
        Account a = backend.account(mobile);
        return a.dmrBalance.toPlainString() + "/" + a.balance.toPlainString();
    }

    /** Types the number digit by digit, as a person does, and waits for the operator the number's series has. */
    private static void detected(Dialog d, String number, String operator) {
        EditText mobile = d.findViewById(R.id.ppedtmobile);
        // Clearing first keeps the new number from being added to one typed by an earlier call on
        // the same dialog.
        mobile.setText("");
        // Appending one character at a time changes the text once per digit, as typing would, so
        // the detection reacts the way it does when a person types, not to one whole number set at
        // once.
        for (char c : number.toCharArray()) {
            mobile.append(String.valueOf(c));
        }
        Spinner spinner = d.findViewById(R.id.ppspinoperator);
        // Waits on the spinner instead of asserting at once, since the selection may come after
        // the last digit. The selected item is compared to the operator name with equals, so the
        // spinner's items must be those name strings.
        waitFor(() -> operator.equals(spinner.getSelectedItem()));
    }

    /**
     * Read as text, so an amount filled by a lookup compares as "719" or "49", and a field cleared
     * after success reads as "".
     */
    private static String amount(Dialog d) {
        return ((EditText) d.findViewById(R.id.ppedtamount)).getText().toString();
    }

    /**
     * Selects by position in the operator list, not by name, which is why callers name the entry
     * in a trailing comment. Any change to that list's order changes what every choose call picks.
     */
    private static void choose(Dialog d, int position) {
        ((Spinner) d.findViewById(R.id.ppspinoperator)).setSelection(position);
        waitFor(() -> true);
    }

    /** Proceed, check what the confirmation shows, confirm; the backend's reply. */
    private static String proceed(Dialog d, String shows) {
        d.findViewById(R.id.ppbtnproceed).performClick();
        // dialog waits for the latest dialog titled Confirm Details, so proceed is only for input
        // that passes the dialog's checks; refusals are tested with toastAfter instead.
        Dialog confirm = dialog("Confirm Details");
        // The confirmation joins number, operator, mode word and amount with blank lines between
        // them, e.g. 9812345678, AIRTEL, EXPRESS, 49 Rs.
        assertEquals(shows, text(confirm, R.id.textViewmsg1));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        // The reply comes back in the same Info dialog whether the backend accepted or refused the
        // request.
        return info();
    }

    /** Each lookup the Mobile Express dialog offers; R-Offer fills the amount. */
    private static void mobileLookups(Dialog d) {
        // For a number detected as RelianceJio the Jio row is shown, and both its plain customer
        // info and its OTP lookup are checked.
        detected(d, "7012345678", "RelianceJio");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tableRowjio).getVisibility());
        d.findViewById(R.id.rechbtprepaidcustinfo).performClick();
        assertEquals("RelianceJio\n7012345678\nCustomer Name :\nR KUMAR", info());
        // toastAfter resets the recorded toasts before clicking, so only a toast from this click
        // can satisfy the wait.
        toastAfter(() -> d.findViewById(R.id.rechbtprepaidcustinfootp).performClick(), "OTP sent to 7012345678");
        // The OTP dialog is found by its OTP field, and the code typed is read from the backend's
        // plan service for this number, so the test never holds the code itself.
        Dialog otp = shown(R.id.edtotp);
        set(otp, R.id.edtotp, backend.plans.otp("7012345678"));
        otp.findViewById(R.id.btnotpsend).performClick();
        // After the OTP the name shows in the customer info dialog, not in the Info dialog that
        // the plain lookup above used.
        assertEquals("Name : R KUMAR", text(shown(R.id.textcustinfottl), R.id.textdthcustname));

        // For BSNL the info button first asks for a circle; position 18 is the one the trailing
        // comment names, and the answer starts with a plan description.
        detected(d, "9436012345", "BSNL");
        assertEquals(View.VISIBLE, d.findViewById(R.id.rechbtnbsnlinfo).getVisibility());
        d.findViewById(R.id.rechbtnbsnlinfo).performClick();
        Dialog circle = shown(R.id.spinplancircle);
        ((Spinner) circle.findViewById(R.id.spinplancircle)).setSelection(18); // Kolkata
        circle.findViewById(R.id.btn_frgtsubmit).performClick();
        assertTrue(info().startsWith("BSNL\n9436012345\nDescription :\nPlan STV 187"));

        // The plan list's row at index 1 costs 719 and clicking its price fills the amount. The
        // R-Offer list then replaces it with 49, the amount the express tests go on to pay.
        detected(d, "9812345678", "AIRTEL");
        d.findViewById(R.id.rechbtprepaidplan).performClick();
        Dialog plan = shown(R.id.spinplancircle);
        ((Spinner) plan.findViewById(R.id.spinplancircle)).setSelection(4); // Delhi NCR
        plan.findViewById(R.id.btn_frgtsubmit).performClick();
        row(shown(R.id.lazyList1).findViewById(R.id.lazyList1), 1).findViewById(R.id.textrs).performClick();
        assertEquals("719", amount(d));
        d.findViewById(R.id.rechbtprepaidroffer).performClick();
        Dialog offers = shown(R.id.ListViewoff);
        assertEquals("9812345678 - Airtel", text(offers, R.id.txtHeaderoff));
        row(offers.findViewById(R.id.ListViewoff), 1).findViewById(R.id.textrs).performClick();
        assertEquals("49", amount(d));
    }

    @Test
    public void mobileExpressFromTheDrawerLooksUpAndTheDmrWalletPays() {
        open("9800000001", "1111", "Distributor", "DistCo");
        drawer("Mobile Express");
        // shown waits for the dialog holding the auto-operator checkbox, the view that marks the
        // Mobile Express dialog in these tests.
        Dialog d = shown(R.id.checkboxautooperatorpr);
        assertEquals("Mobile Express", text(d, R.id.textncxcxcews));
        mobileLookups(d);
        // Rs 49 from a DMR wallet of 5000.00 leaves 4951.00. The reported commission of 1.23 is
        // not in that balance, and the main wallet stays at 9000.00.
        assertEquals("Express Recharge Successful. Txn Id: 1001, AIRTEL 9812345678 Rs 49.00, Commission Rs 1.23. "
                + "Your DMR Balance is 4951.00 Rs", proceed(d, "9812345678\n\nAIRTEL\n\nEXPRESS\n\n49 Rs"));
        assertEquals("4951.00/9000.00", wallets("9800000001"));
        // The amount field is empty after a successful recharge, so another recharge in the same
        // dialog needs a new amount.
        assertEquals("", amount(d));
    }

    @Test
    public void mobileExpressTileLooksUpAndPaysASpecialRechargeFromTheDmrWallet() {
        open("9800000001", "1111", "Distributor", "DistCo");
        tile("Mobile Express");
        Dialog d = shown(R.id.checkboxautooperatorpr);
        mobileLookups(d);
        detected(d, "9436012345", "BSNL");
        // A hand-chosen operator replaces the detected BSNL, and the confirmation shows the chosen
        // name, BSNL Special.
        choose(d, 5); // BSNL Special
        set(d, R.id.ppedtamount, "187");
        // 5000.00 - 187.00 = 4813.00. The commission of 6.55 matches 3.50 percent of 187, which is
        // 6.545, rounded up; that is the BSNL express rate the commission list in DmrScreensTest
        // shows.
        assertEquals("Express Recharge Successful. Txn Id: 1001, BSNL 9436012345 Rs 187.00, Commission Rs 6.55. "
                + "Your DMR Balance is 4813.00 Rs", proceed(d, "9436012345\n\nBSNL Special\n\nEXPRESS\n\n187 Rs"));
        assertEquals("4813.00/9000.00", wallets("9800000001"));
    }

    /** DTH Express: customer info on choosing the operator and by button, a plan's price fills the amount, pay. */
    private static String dthExpress(Dialog d) {
        set(d, R.id.ppedtmobilet, "1012345678");
        // Choosing TataSky with a number already typed opens the customer info dialog by itself,
        // and it is closed before the button asks again.
        choose(d, 4); // TataSky
        Dialog info = shown(R.id.textdthcustname);
        assertEquals("Name : A SHARMA", text(info, R.id.textdthcustname));
        info.findViewById(R.id.textdthcustclose).performClick();
        // On the DTH dialog the R-Offer button is the Customer Info button, and its dialog adds
        // the plan name.
        d.findViewById(R.id.rechbtprepaidroffer).performClick(); // "Customer Info"
        assertEquals("Plan Name : Hindi Basic", text(shown(R.id.textdthcustname), R.id.textdthplan));
        d.findViewById(R.id.rechbtprepaidplan).performClick();
        ListView packs = shown(R.id.textViewaddon).findViewById(R.id.lazyList1);
        // The first pack's one-month price, 250, goes into the amount field.
        row(packs, 0).findViewById(R.id.text1month).performClick();
        assertEquals("250", amount(d));
        return proceed(d, "1012345678\n\nTataSky\n\nEXPRESS\n\n250 Rs");
    }

    @Test
    public void dthExpressFromTheDrawerAndTheTileLooksUpAndTheDmrWalletPays() {
        open("9800000002", "2222", "Dealer", "RamStores");
        drawer("DTH Express");
        // RamStores' DMR wallet holds 800.00, as DmrScreensTest also shows, and 800.00 - 250.00 =
        // 550.00. The commission of 7.50 does not appear in that balance.
        assertEquals("Express Recharge Successful. Txn Id: 1001, TataSky 1012345678 Rs 250.00, Commission Rs 7.50. "
                + "Your DMR Balance is 550.00 Rs", dthExpress(shown(R.id.ppedtmobilet)));
        // Going HOME puts the dashboard back so that its tile can be clicked.
        drawer("HOME");
        tile("DTH Express");
        // The same recharge from the tile takes another 250.00, so 550.00 - 250.00 = 300.00, while
        // the main wallet stays at 1500.00.
        assertTrue(dthExpress(shown(R.id.ppedtmobilet)).endsWith("Your DMR Balance is 300.00 Rs"));
        assertEquals("300.00/1500.00", wallets("9800000002"));
    }

    @Test
    public void inputChecksAndRefusedRechargesChangeNothing() {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Mobile Express");
        Dialog m = shown(R.id.checkboxautooperatorpr);
        // The checks come in a fixed order, mobile, then amount, then operator, and each gives its
        // own toast before the next one is reached.
        toastAfter(() -> m.findViewById(R.id.ppbtnproceed).performClick(), "Invalid Mobile Number.");
        // Turning detection off keeps the typed number from selecting an operator, so the operator
        // check is reached with none chosen.
        m.findViewById(R.id.checkboxautooperatorpr).performClick(); // no operator detection
        set(m, R.id.ppedtmobile, "9812345678");
        toastAfter(() -> m.findViewById(R.id.ppbtnproceed).performClick(), "Invalid Amount.");
        set(m, R.id.ppedtamount, "301");
        toastAfter(() -> m.findViewById(R.id.ppbtnproceed).performClick(), "Please Select Operator.");
        choose(m, 2); // AIRTEL
        // 301 passes every input check but is more than the 300.00 in the DMR wallet, so the
        // backend refuses it.
        assertEquals("Insufficient Balance. Request not accepted. Your DMR Balance is 300.00 Rs",
                proceed(m, "9812345678\n\nAIRTEL\n\nEXPRESS\n\n301 Rs"));

        drawer("DTH Express");
        Dialog d = shown(R.id.ppedtmobilet);
        // The DTH dialog checks the amount first, with the customer number still empty.
        toastAfter(() -> d.findViewById(R.id.ppbtnproceed).performClick(), "Invalid Amount.");
        set(d, R.id.ppedtamount, "100");
        toastAfter(() -> d.findViewById(R.id.ppbtnproceed).performClick(), "Please Select Operator.");
        set(d, R.id.ppedtmobilet, "123456789012");
        // Choosing RelianceBigTv with a number typed starts the automatic lookup, which for this
        // operator answers with a toast and no dialog.
        toastAfter(() -> choose(d, 2), "Customer Info Not Available For RelianceBigTv");
        assertEquals("Invalid Operator RelianceBigTv. Request not accepted.",
                proceed(d, "123456789012\n\nRelianceBigTv\n\nEXPRESS\n\n100 Rs"));

        // The app still sends the PIN saved at open, 3333, so the backend now refuses the request.
        backend.account("9800000003").pin = "9999"; // changed since this login
        set(d, R.id.ppedtmobilet, "1012345678");
        set(d, R.id.ppedtamount, "100");
        choose(d, 4);
        // Closing the automatic lookup's dialog keeps it from being the latest dialog when the
        // confirmation and Info dialogs are looked for.
        shown(R.id.textdthcustname).findViewById(R.id.textdthcustclose).performClick(); // the automatic lookup's answer
        assertEquals("Invalid PIN. Request not accepted.", proceed(d, "1012345678\n\nTataSky\n\nEXPRESS\n\n100 Rs"));
        // Three refusals recorded no transaction, and both wallets are unchanged at 300.00 and
        // 750.50.
        assertTrue(backend.txns.isEmpty());
        assertEquals("300.00/750.50", wallets("9800000003"));
    }

    @Test
    public void anExpressRechargeOnANumberNoSeriesServesFailsAndIsRefundedToTheDmrWallet() {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Mobile Express");
        Dialog m = shown(R.id.checkboxautooperatorpr);
        // With detection off, AIRTEL can be chosen for a number that no operator's series serves.
        m.findViewById(R.id.checkboxautooperatorpr).performClick(); // no operator detection
        set(m, R.id.ppedtmobile, "6012345678");
        set(m, R.id.ppedtamount, "10");
        choose(m, 2); // AIRTEL
        // The 10.00 is taken and then refunded, so the DMR wallet is back at 300.00 and the
        // failure appears in the refund report.
        assertEquals("Express Recharge Failed: number 6012345678 is not served. Txn Id: 1001, AIRTEL 6012345678 Rs 10.00 "
                + "refunded. Your DMR Balance is 300.00 Rs", proceed(m, "6012345678\n\nAIRTEL\n\nEXPRESS\n\n10 Rs"));
        assertEquals("300.00/750.50", wallets("9800000003"));

        drawer("Statement");
        shown(R.id.relRrfundReport).findViewById(R.id.relRrfundReport).performClick();
        // Robolectric records a started activity without running it, so the report is built from
        // the intent MainActivityDMR started.
        Activity report = Robolectric.buildActivity(RefundReportsActivity.class, shadowOf(main.get()).getNextStartedActivity())
                .setup().get();
        ListView list = report.findViewById(R.id.ListViewCrDr);
        // The list has no adapter until the report's data arrives, so the rows are read only after
        // one is set.
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rows(list), rows(list).contains("Recharge - AIRTEL - 6012345678 - Rs.10.00 - Failure"));
    }

    @Test
    public void aRechargeThatCannotReachTheServerSaysSo() {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Postpaid");
        Dialog d = shown(R.id.ppedtmobile);
        set(d, R.id.ppedtmobile, "9810012345");
        set(d, R.id.ppedtamount, "500");
        // Number, amount and operator are all valid, so the confirmation dialog opens.
        choose(d, 2); // AIRTEL
        d.findViewById(R.id.ppbtnproceed).performClick();
        Dialog confirm = dialog("Confirm Details");
        // The property is set only after the confirmation is up, so the steps before it reach the
        // backend as usual.
        System.setProperty("http.proxyPort", "1"); // the network is gone
        confirm.findViewById(R.id.BTN_OK1).performClick();
        // The app's message for a request it could not send comes in the same Info dialog as a
        // backend reply.
        assertEquals("Error in sending request.", info());
    }

    @Test
    public void postpaidFromTheDrawerChecksItsInputAndSendsPp() {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Postpaid");
        Dialog d = shown(R.id.ppedtmobile);
        // The Postpaid dialog hides the R-Offer row that the express dialogs use.
        assertEquals(View.GONE, d.findViewById(R.id.tblrowroffer).getVisibility());
        toastAfter(() -> d.findViewById(R.id.ppbtnproceed).performClick(), "Invalid Mobile Number.");
        set(d, R.id.ppedtmobile, "9810012345");
        toastAfter(() -> d.findViewById(R.id.ppbtnproceed).performClick(), "Invalid Amount.");
        set(d, R.id.ppedtamount, "500");
        toastAfter(() -> d.findViewById(R.id.ppbtnproceed).performClick(), "Please Select Operator.");
        choose(d, 2); // AIRTEL
        String reply = proceed(d, "9810012345\n\nAIRTEL\n\nPOSTPAID\n\n500 Rs");
        // The test has recorded no other transaction, so the first one is this recharge and its id
        // must be in the reply.
        Txn t = backend.txns.get(0);
        assertTrue(reply, reply.contains("Txn Id: " + t.id));
        assertEquals("AIRTEL 9810012345", t.operator + " " + t.number);
        // 750.50 - 500.00 = 250.50 in the main wallet, while the DMR wallet stays at 300.00.
        assertEquals("300.00/250.50", wallets("9800000003")); // PP carries no &Balance=DMR: the main wallet pays
    }
}
