/*
 * Drives MainActivity's recharge home screen under Robolectric against the in-process backend that
 * AppTest provides. Each test seeds the backend, stores a login in the preferences and opens the
 * activity, then types, picks spinner positions and clicks as a user would. The helpers chain
 * together: open waits for the last transactions list, and click lets the work the click queued
 * run. dialog polls for a dialog by its title, and confirm walks the Confirm Details and Info
 * dialogs and returns the backend's reply. The balances below follow from the test account holding
 * 750.50 before anything is recorded, as the refused recharge test shows.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Txn;

@RunWith(RobolectricTestRunner.class)
public class RechargeScreenTest extends AppTest {

    /**
     * The activity under test is set by open, so every helper that reads views needs open to have
     * run first.
     */
    MainActivity main;
    /**
     * Kept so close can drive the same activity through pause, stop and destroy; it stays null
     * when a test fails before open.
     */
    ActivityController<MainActivity> controller;

    /** MainActivity keeps its fragments in static fields: the next test's activity can take them only once this one is gone. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs in as the account (as LoginActivity leaves the preferences) and waits until the screen's lists are loaded. */
    MainActivity open(String mobile, String pin, String type, String name) {
        // Server mode 1 is the one ReportTest.open maps to MainActivity; mode 2 would lead to
        // MainActivityDMR instead.
        prefs().edit().putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", name).putInt("server_pref", 1)
                .putBoolean("autoop_pref", false).putBoolean("autocustinfo_pref", false).commit();
        // setup runs the activity through create, start, resume and visible, so the screen's first
        // loads begin here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waiting on the adapter rather than a fixed time lets the background load finish before
        // any assertion reads the screen.
        waitFor(() -> list().getAdapter() != null);
        return main;
    }

    MainActivity openUser() {
        return open("9800000003", "3333", "User", "ShyamMobiles");
    }

    /** A transaction the account made earlier, as the backend keeps it. */
    static Txn earlier(String mobile, String kind, String operator, String number, String amount) {
        // The amount is negated, so "100" takes 100 off the balance; false is the flag
        // ReportTest.seed names dmr, keeping the record out of the DMR wallet.
        Txn t = backend.record(backend.account(mobile), false, kind, new BigDecimal(amount).negate());
        t.operator = operator;
        t.number = number;
        // This fixed commission shows as "Incentive 1.25" on the row and as "Incentive : 1.25" on
        // the receipt.
        t.commission = new BigDecimal("1.25");
        return t;
    }

    ListView list() {
        return main.findViewById(R.id.ListViewCrDr2);
    }

    View row(int i) {
        // getChildAt returns null for rows the ListView has not laid out, so the fallback builds
        // the row from the adapter; the tests still click buttons on such rows.
        View row = list().getChildAt(i);
        return row != null ? row : list().getAdapter().getView(i, null, list());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    String balance() {
        return text(main.getWindow().getDecorView(), R.id.textuserbalance);
    }

    /** Waits until the balance and the last transactions list (reloaded after it) show the backend's new state. */
    void waitForScreen(String amount, int rows) {
        // Checking only the balance could pass before the list reload lands. The row count tells
        // the new adapter from the old one: after the refresh, 3 rows become 4.
        waitFor(() -> amount.equals(balance()) && list().getAdapter() != null && list().getAdapter().getCount() == rows);
    }

    void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    void choose(int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        // The condition is already true, so the wait ends on waitFor's first check; the call is
        // made only for the processing waitFor does before that check.
        waitFor(() -> true);
    }

    /** The message of the shown customdialog titled title, once it is there. */
    static String dialog(String title) {
        // A one-element array, because the lambda cannot assign a local variable.
        TextView[] message = new TextView[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.textViewtitle1);
            // Matching the title stops another dialog that is still showing, such as the confirm
            // dialog, from being read as the one wanted.
            message[0] = t != null && title.equals(t.getText().toString()) ? d.findViewById(R.id.textViewmsg1) : null;
            return message[0] != null;
        });
        return message[0].getText().toString();
    }

    /** Checks the confirm dialog's details, confirms, and returns the backend's reply as the Info dialog shows it. */
    static String confirm(String details) {
        assertEquals(details, dialog("Confirm Details"));
        // OK on the confirm dialog sends the request; the Info dialog that follows carries the
        // reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        String reply = dialog("Info");
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        return reply;
    }

    int iconOf(View row) {
        // Robolectric records which resource each drawable was created from, so rows are compared
        // by resource id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.imageoperator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenShowsTheAccountNewsBalanceAndLastTransactionsRefreshReloadsAndHomeGoesToLogin() {
        // Debits of 100, 300 and 50 take the 750.50 start down to 300.50. The backend gives them
        // ids 1001 to 1003 in call order.
        earlier("9800000003", "Recharge", "AIRTEL", "9876543210", "100");
        earlier("9800000003", "Recharge", "TataSky", "1234567890", "300");
        earlier("9800000003", "BillPay", "HathwayBroadband-Online", "HW778899", "50");
        openUser();
        View screen = main.getWindow().getDecorView();
        assertEquals("User", text(screen, R.id.textusertype));
        assertEquals("ShyamMobiles", text(screen, R.id.textusername));
        assertTrue(text(screen, R.id.textnews).startsWith("Dear retailer, Jio and Airtel plans revised"));
        assertEquals("300.50", balance());

        assertEquals(3, list().getAdapter().getCount());
        // The list runs newest first, so row 0 is the 50 bill with id 1003, and its balance cell
        // shows the balance before and after it: 350.50 - 300.50.
        View newest = row(0);
        assertEquals("1003", text(newest, R.id.texttransactionid));
        assertEquals("HW778899", text(newest, R.id.textmobileno));
        assertEquals("SUCCESS", text(newest, R.id.textstatus));
        assertEquals("350.50 - 300.50", text(newest, R.id.textbalance));
        assertEquals("Incentive 1.25", text(newest, R.id.textinsentive));
        assertEquals(R.drawable.hathway, iconOf(newest));
        assertEquals(R.drawable.tatasky_dth, iconOf(row(1)));
        assertEquals(R.drawable.airtel_rgh, iconOf(row(2)));

        // a recharge made elsewhere: refresh loads news, balance and the list again
        earlier("9800000003", "Recharge", "IDEA", "9822000001", "50");
        // The IDEA debit of 50 takes 300.50 to 250.50 and adds a fourth row.
        click(R.id.imagerefresh);
        waitForScreen("250.50", 4);
        assertEquals(R.drawable.idea_logo, iconOf(row(0)));

        click(R.id.imagehomecomm);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prepaidAndSpecialRechargesAreConfirmedAnsweredAndLowerTheBalance() {
        openUser();
        // The checks run in the order mobile, amount, operator. Each request below fixes one field
        // and meets the next toast; a 9 digit number is refused before the amount is looked at.
        type(R.id.rechedtmobile, "987654321");
        type(R.id.rechedtamount, "100");
        click(R.id.rechbtnproceed);
        waitForToast("Invalid Mobile Number.");
        type(R.id.rechedtmobile, "9876543210");
        type(R.id.rechedtamount, "");
        click(R.id.rechbtnproceed);
        waitForToast("Invalid Amount.");
        type(R.id.rechedtamount, "100");
        click(R.id.rechbtnproceed);
        waitForToast("Please Select Operator.");

        // Position 2 sends AIRTEL, as the confirm text shows. That text joins number, operator,
        // type and amount with blank lines.
        choose(R.id.rechspinoperator, 2);
        click(R.id.rechbtnproceed);
        // 750.50 minus 100 gives 650.50. The 2.50 commission is reported and shown as the row's
        // incentive, but it is not added to the balance.
        assertEquals("Prepaid Recharge Successful. Txn Id: 1001, AIRTEL 9876543210 Rs 100.00, Commission Rs 2.50."
                + " Your Balance is 650.50 Rs", confirm("9876543210\n\nAIRTEL\n\nPREPAID\n\n100 Rs"));
        waitForScreen("650.50", 1);
        assertEquals("", ((EditText) main.findViewById(R.id.rechedtmobile)).getText().toString());
        assertEquals("Incentive 2.50", text(row(0), R.id.textinsentive));

        type(R.id.rechedtmobile, "7000000001");
        type(R.id.rechedtamount, "50");
        // Position 13 sends RelianceJio as a SPECIAL recharge from the same tab; 650.50 minus 50
        // leaves 600.50.
        choose(R.id.rechspinoperator, 13);
        click(R.id.rechbtnproceed);
        assertEquals("Special Recharge Successful. Txn Id: 1002, RelianceJio 7000000001 Rs 50.00, Commission Rs 0.75."
                + " Your Balance is 600.50 Rs", confirm("7000000001\n\nRelianceJio\n\nSPECIAL\n\n50 Rs"));
        waitForScreen("600.50", 2);
        assertEquals(R.drawable.jiom, iconOf(row(0)));
    }

    @Test
    public void refusedRechargesChangeNothingAndAnUnservedNumberIsRefunded() {
        openUser();
        type(R.id.rechedtmobile, "9876543210");
        // 1000 is above the 750.50 balance, so the backend refuses it and records nothing.
        type(R.id.rechedtamount, "1000");
        choose(R.id.rechspinoperator, 2);
        click(R.id.rechbtnproceed);
        assertEquals("Insufficient Balance. Request not accepted. Your Balance is 750.50 Rs",
                confirm("9876543210\n\nAIRTEL\n\nPREPAID\n\n1000 Rs"));

        type(R.id.rechedtmobile, "9876543210");
        type(R.id.rechedtamount, "10");
        choose(R.id.rechspinoperator, 20);
        click(R.id.rechbtnproceed);
        assertEquals("Invalid Operator LOOP. Request not accepted.", confirm("9876543210\n\nLOOP\n\nPREPAID\n\n10 Rs"));
        waitForScreen("750.50", 0);
        // Neither refusal reached the transaction store, which is why the list has 0 rows.
        assertTrue(backend.txns.isEmpty());

        type(R.id.rechedtmobile, "6000000000");
        type(R.id.rechedtamount, "100");
        choose(R.id.rechspinoperator, 2);
        click(R.id.rechbtnproceed);
        // A number the backend does not serve is recorded as a failed recharge and refunded at
        // once. The balance stays 750.50 while two entries are stored: the recharge at index 0 and
        // its refund at index 1.
        assertEquals("Prepaid Recharge Failed: number 6000000000 is not served. Txn Id: 1001, AIRTEL 6000000000 Rs 100.00"
                + " refunded. Your Balance is 750.50 Rs", confirm("6000000000\n\nAIRTEL\n\nPREPAID\n\n100 Rs"));
        waitForScreen("750.50", 1);
        assertEquals("FAILURE", text(row(0), R.id.textstatus));
        // 0xffff0000 is opaque red, the colour a FAILURE status gets on its row.
        assertEquals(0xffff0000, ((TextView) row(0).findViewById(R.id.textstatus)).getCurrentTextColor());
        assertEquals("Refund", backend.txns.get(1).kind);
        assertEquals("Refund of Txn 1001", backend.txns.get(1).remark);

        // the PIN was changed elsewhere: the stored one is refused
        backend.account("9800000003").pin = "0000";
        type(R.id.rechedtmobile, "9876543210");
        type(R.id.rechedtamount, "10");
        choose(R.id.rechspinoperator, 2);
        click(R.id.rechbtnproceed);
        // The refused request leaves the store at two entries and the balance unchanged.
        assertEquals("Invalid PIN. Request not accepted.", confirm("9876543210\n\nAIRTEL\n\nPREPAID\n\n10 Rs"));
        assertEquals(2, backend.txns.size());
        assertEquals("750.50", backend.account("9800000003").balance.toPlainString());
    }

    @Test
    public void postpaidBillIsPaid() {
        openUser();
        // Clicking the tab's layout switches to the postpaid form, whose fields have their own
        // ids.
        click(R.id.linlayhrzrechargepp);
        type(R.id.ppedtmobile, "9811012345");
        type(R.id.ppedtamount, "499");
        choose(R.id.ppspinoperator, 1);
        click(R.id.ppbtnproceed);
        // 499 from 750.50 leaves 251.50.
        assertEquals("Postpaid Bill Successful. Txn Id: 1001, VODAFONE 9811012345 Rs 499.00, Commission Rs 4.99."
                + " Your Balance is 251.50 Rs", confirm("9811012345\n\nVODAFONE\n\nPOSTPAID\n\n499 Rs"));
        waitForScreen("251.50", 1);
        assertEquals(R.drawable.vodafon_rgh, iconOf(row(0)));
    }

    @Test
    public void dthRechargeChecksTheOperatorsNumberLength() {
        openUser();
        click(R.id.linlayhrzdth);
        type(R.id.dthedtamount, "300");
        // The same 10 digit number fails each operator's length rule: position 3 wants 11 digits
        // and position 5 wants 6 to 9.
        type(R.id.dthedtmobile, "0123456789");
        choose(R.id.dthspinoperator, 3);
        click(R.id.dthbtnproceed);
        waitForToast("Please enter 11 digit Number.");
        choose(R.id.dthspinoperator, 5);
        click(R.id.dthbtnproceed);
        waitForToast("Please enter 6 to 9 digit Number.");
        choose(R.id.dthspinoperator, 1);
        // 11 digits fail position 1, which wants exactly 10, but pass position 3, DishTV, on the
        // next click; 750.50 less 300 is 450.50.
        type(R.id.dthedtmobile, "30123456789");
        click(R.id.dthbtnproceed);
        waitForToast("Please enter 10 digit Number.");

        choose(R.id.dthspinoperator, 3);
        click(R.id.dthbtnproceed);
        assertEquals("DTH Recharge Successful. Txn Id: 1001, DishTV 30123456789 Rs 300.00, Commission Rs 12.00."
                + " Your Balance is 450.50 Rs", confirm("30123456789\n\nDishTV\n\nDTH\n\n300 Rs"));
        waitForScreen("450.50", 1);
        assertEquals(R.drawable.dishtv_dth, iconOf(row(0)));
    }

    @Test
    public void landlineBillsOfAirtelAndOfBsnlWithItsAccountNumber() {
        openUser();
        click(R.id.linlayhrzll);
        // The Airtel landline needs only an account number. Its confirm text uses single line
        // breaks, unlike the other tabs.
        choose(R.id.llspinoperator, 1);
        type(R.id.lledtaccno, "01123456789");
        type(R.id.lledtamount, "500");
        click(R.id.llbtnproceed);
        assertEquals("Landline Bill Successful. Txn Id: 1001, Airtel 01123456789 Rs 500.00, Commission Rs 5.00."
                + " Your Balance is 250.50 Rs", confirm("01123456789\nAirtel\n\nLANDLINE\n500 Rs"));
        waitForScreen("250.50", 1);

        choose(R.id.llspinoperator, 2);
        // Choosing position 2, BSNL, shows an extra section. Its field is required: without it the
        // same request is refused as an invalid account number.
        waitFor(() -> main.findViewById(R.id.linearcyclell).getVisibility() == View.VISIBLE);
        type(R.id.lledtaccno, "0361234567");
        type(R.id.lledtamount, "200");
        click(R.id.llbtnproceed);
        waitForToast("Invalid Account No.");
        // This value goes into both the confirm text and the stored remark; 250.50 less 200 leaves
        // 50.50.
        type(R.id.lledtsubdiv, "9000123456");
        click(R.id.llbtnproceed);
        assertEquals("Landline Bill Successful. Txn Id: 1002, BSNL 0361234567 Rs 200.00, Commission Rs 3.00."
                + " Your Balance is 50.50 Rs", confirm("0361234567\n9000123456\nBSNL\n\nLANDLINE\n200 Rs"));
        waitForScreen("50.50", 2);
        assertEquals("Landline Bill Account No 9000123456", backend.txns.get(1).remark);
    }

    @Test
    public void complaintOnALastTransactionRowAndItsStatus() {
        earlier("9800000003", "Recharge", "AIRTEL", "9876543210", "100");
        openUser();
        // AppTest's helper asserts that the status request made by this click is not sent from the
        // main thread.
        assertRequestOffMainThread(() -> row(0).findViewById(R.id.btn_comstlst).performClick());
        assertEquals("No complaint registered on Txn Id 1001.", dialog("Info"));
        // Dismissed so that no Info dialog is left showing when the complaint dialog opens.
        ShadowDialog.getLatestDialog().dismiss();

        row(0).findViewById(R.id.btn_complst).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        assertEquals("Recharge ID: 1001", text(complaint.getWindow().getDecorView(), R.id.txtcomrechid));
        EditText remark = complaint.findViewById(R.id.edtcomremark);
        // A remark of only two letters with spaces is refused with a toast, and the dialog stays
        // open for another try.
        remark.setText(" ab ");
        complaint.findViewById(R.id.btncomsubmit).performClick();
        waitForToast("Please enter proper Remark.");
        assertTrue(complaint.isShowing());
        remark.setText("Recharge not received");
        complaint.findViewById(R.id.btncomsubmit).performClick();
        String line = "\n------------------------\n";
        // The first complaint gets number 501, and a successful submit closes the complaint
        // dialog.
        assertEquals("Complaint registered" + line + "Complaint No: 501" + line + "Txn Id: 1001", dialog("Info"));
        assertFalse(complaint.isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        row(0).findViewById(R.id.btn_comstlst).performClick();
        assertEquals("Complaint No: 501" + line + "Txn Id: 1001" + line + "Remark: Recharge not received" + line
                + "Status: Open", dialog("Info"));
    }

    @Test
    public void receiptOfARowIsAPdfWithItsDetailsSharedThroughTheFileProvider() throws Exception {
        earlier("9800000003", "Recharge", "AIRTEL", "9876543210", "100");
        openUser();
        row(0).findViewById(R.id.btn_printrec).performClick();
        // The receipt is offered through a chooser that wraps the ACTION_SEND intent carrying the
        // PDF.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri receipt = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garbera.recharge.provider", receipt.getAuthority());
        assertTrue(receipt.getPath().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so the PDF's text operators can be searched as
        // plain strings.
        String pdf = new String(main.getContentResolver().openInputStream(receipt).readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        for (String line : new String[] {"Txn. Id : 1001", "Operator Name : AIRTEL", "Incentive : 1.25", "Amount : 100.00",
                "Mobile No : 9876543210", "Status : SUCCESS", "Dealer Name : ShyamMobiles", "Mobile No : 9800000003"}) {
            // Each detail must appear as a literal string shown by the Tj operator, so the page
            // content has to be written uncompressed. "Mobile No" appears twice, once for the
            // recharged number and once for the dealer.
            assertTrue(line, pdf.contains("(" + line + ") Tj"));
        }
    }

    @Test
    public void offersShowTheBannerImagesLoadedFromTheBackend() {
        openUser();
        // The banner list fills in the background after the screen opens, so the offers dialog is
        // opened only once both entries are there.
        waitFor(() -> Apputils.bannerlist.size() == 2);
        click(R.id.imageoffer);
        ListView banners = ShadowDialog.getLatestDialog().findViewById(R.id.ListViewCrDr);
        assertEquals(2, banners.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // The same fallback as row(): a row not laid out yet is built from the adapter.
            View row = banners.getChildAt(i) != null ? banners.getChildAt(i) : banners.getAdapter().getView(i, null, banners);
            ImageView image = row.findViewById(R.id.imageView11);
            // Picasso batches its results for 200 ms of the (paused) clock
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return image.getDrawable() instanceof BitmapDrawable;
            });
            // the placeholder picture the backend serves is 32 x 16
            assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        }
    }

    /** The phone's contacts, as the contact picker's result points at them: the last path segment is the row. */
    public static class Contacts extends ContentProvider {
        /**
         * Indexed by the last path segment of the picked contact's URI: 1 is a number with a
         * country code and punctuation, 2 has a leading zero, and 3 is too short.
         */
        static final String[] NUMBERS = {"", "+91 98765-43210", "0 11 2345 6789", "12345"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns come from the caller's projection, while each row holds one value, so
            // the lookup is expected to ask for a single column.
            MatrixCursor rows = new MatrixCursor(projection);
            // The segment must parse as an integer within the array, or the query throws.
            rows.addRow(new Object[] {NUMBERS[Integer.parseInt(uri.getLastPathSegment())]});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started; the picker only queries, so the
            // other operations just return null or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the phone-book button and picks the contact; returns the field's text. */
    String pick(int button, int contact, int field) {
        click(button);
        // The button must start a pick for a phone number, which the test then answers itself in
        // place of a contacts app.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        // The result's data URI ends with the contact's index into NUMBERS, which is how query
        // finds the row.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/" + contact)));
        waitFor(() -> true);
        return ((EditText) main.findViewById(field)).getText().toString();
    }

    @Test
    public void phoneBookButtonsFillTheirTabsFieldWithThePickedNumber() {
        // Registering the provider under the contacts authority before open sends the activity's
        // lookup of the picked URI to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        openUser();
        // "+91 98765-43210" becomes 9876543210, and "0 11 2345 6789" below becomes 1123456789. The
        // field gets the last ten digits, without country code, spaces or dashes.
        assertEquals("9876543210", pick(R.id.rechbtnphbook, 1, R.id.rechedtmobile));
        click(R.id.linlayhrzrechargepp);
        assertEquals("1123456789", pick(R.id.ppbtnphbook, 2, R.id.ppedtmobile));
        // fewer than ten digits: the field keeps what it had
        assertEquals("1123456789", pick(R.id.ppbtnphbook, 3, R.id.ppedtmobile));
        click(R.id.linlayhrzdth);
        assertEquals("9876543210", pick(R.id.dthbtnphbook, 1, R.id.dthedtmobile));
        click(R.id.linlayhrzll);
        assertEquals("1123456789", pick(R.id.llbtnphbookacc, 2, R.id.lledtaccno));
    }
}
