/*
 * Tests money transfer in MainActivityDMR against the test backend: the gateway check on opening,
 * the validate screen that sends a sender to registration, adding a beneficiary or the beneficiary
 * list, then verification, transfers, status checks, deletion and picking from the phone book.
 * Each test first sets backend state through go, which calls the money-transfer service directly
 * as the retailer, then opens the screen with openDmt and finds fragments by class with screen.
 * Dialog messages are read through dialogText, which looks back past newer progress dialogs. Money
 * checks read only the retailer's DMR balance, the wallet that pays for transfers and
 * verifications.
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Money transfer (DMT) in DMR mode: sender, beneficiaries, transfers, status, lists. */
@RunWith(RobolectricTestRunner.class)
public class DmtTest extends AppTest {
    /**
     * RETAILER is the logged-in account that pays; SENDER is the customer whose beneficiaries are
     * added, paid and deleted.
     */
    private static final String RETAILER = "9800000001", SENDER = "9812345678";
    private ActivityController<MainActivityDMR> controller;
    /**
     * Read again after recreate, since the controller then holds a new activity.
     */
    private MainActivityDMR dmr;

    @Before
    public void freshProcess() {
        // Clearing it makes each test load the bank list again, as a new process would.
        Apputils.allbanklistgo.clear(); // the bank list is kept for the life of the app's process
    }

    @After
    public void close() {
        // Runs after each test, and is also called inside a test before a second openDmt.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs in (DMR mode) and opens the drawer's "DMT" entry; returns the validate screen. */
    private View openDmt(String pin) {
        // commit writes the login before the activity is built and reads it.
        prefs().edit().putString("userid", RETAILER).putString("password", pin).putString("ut_type", "Distributor")
                .putString("un_name", "DistCo").putString("server_pref", "2").commit();
        controller = Robolectric.buildActivity(MainActivityDMR.class).setup();
        dmr = controller.get();
        ListView menu = dmr.findViewById(R.id.listview_drawer);
        // DMT must be the drawer's second entry, and the click goes by that position rather than
        // by title.
        assertEquals("DMT", menu.getAdapter().getItem(1));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        View validate = screen(FragmentDMTValidateGo.class);
        // the gateway check's progress dialog keeps a person from pressing Proceed until it has answered
        waitFor(() -> prefs().contains("DMRVerificationChargespref") || ShadowToast.showedToast("DMT 2 is not Active."));
        return validate;
    }

    private View screen(Class<? extends Fragment> type) {
        Fragment[] f = new Fragment[1];
        // The fragment must also have its view, since it can be in the frame before the view
        // exists.
        waitFor(() -> type.isInstance(f[0] = dmr.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                && f[0].getView() != null);
        return f[0].getView();
    }

    /** Types the sender's mobile and presses Proceed. */
    private void proceed(View validate, String sender) {
        ((EditText) validate.findViewById(R.id.dmtedtmobile)).setText(sender);
        validate.findViewById(R.id.dmtbtnproceed).performClick();
    }

    private View openList(String sender) {
        proceed(openDmt("1111"), sender);
        View list = screen(FragmentDMTBenifiListGo.class);
        // The list screen counts as open only once at least one beneficiary has loaded.
        waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getCount() > 0);
        return list;
    }

    private static View row(View screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        // The row is built through the adapter's getView, so any position can be read, shown on
        // screen or not.
        return list.getAdapter().getView(i, null, list);
    }

    private static void toast(String text) {
        // The toast record is not reset here, so a toast with the same text shown earlier in the
        // test also satisfies the wait.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The text of the latest message dialog on screen (a progress dialog may show after it). */
    private static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest and returns the first dialog still showing with a message
        // view, or "" when there is none.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).findViewById(R.id.textViewmsg1);
            if (t != null && shown.get(i).isShowing()) {
                return t.getText().toString();
            }
        }
        return "";
    }

    /** Answers the latest OTP dialog. */
    private static void enterOtp(String otp) {
        // Waits until the latest dialog has an OTP field, so the OTP is never typed into an older
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtotp)).setText(otp);
        d.findViewById(R.id.btnotpsend).performClick();
    }

    private static BigDecimal wallet() {
        return backend.account(RETAILER).dmrBalance;
    }

    /** A request to the money-transfer service, as the retailer, to set up a case. */
    private static JSONObject go(String request) throws Exception {
        // The request is appended to the service path as it is, so values must already be
        // URL-encoded, as the + for spaces shows; the retailer's mobile and PIN 1111 go last.
        return new JSONObject(CustomHttpClient.executeHttpGet("http://dmt.test/ReCharge/gomoneytransfer.asmx/" + request
                + "&MobileNo=" + RETAILER + "&PinNo=1111"));
    }

    private static void register(String sender) throws Exception {
        go("RegisterCustomer?MobileNumber=" + sender + "&UserName=Asha&Address=Main+Road&City=Pune&StateCode=MH&PinCode=411001");
    }

    /** Registers the sender with one OTP-confirmed beneficiary; returns its id. */
    private static String senderWithBeneficiary() throws Exception {
        register(SENDER);
        // Adding a beneficiary answers with a transaction id nested in data.data.
        String trans = go("AddBeneficiary?MobileNumber=" + SENDER + "&BenName=Ram+Kumar&AccountNo=12345678901"
                + "&IFSC=SBIN0000101&BankCode=SBIN").getJSONObject("data").getJSONObject("data").getString("trans_id");
        // Confirming with the OTP the backend holds for the sender puts the beneficiary into
        // ValidateCustomer's answer, whose first entry's id is returned.
        go("VerifyOTP?MobileNumber=" + SENDER + "&TransactionId=" + trans + "&OTP=" + backend.dmt.otp(SENDER));
        return go("ValidateCustomer?MobileNumber=" + SENDER).getJSONObject("data").getJSONObject("data")
                .getJSONArray("beneficiary").getJSONObject(0).getString("beneficiary_id");
    }

    @Test
    public void openingChecksTheGatewayAndKeepsTheVerificationCharge() {
        openDmt("1111");
        // The preference holds the line the list screen shows, not a bare number.
        waitFor(() -> "DMR Verification Charges = Rs.3.00".equals(prefs().getString("DMRVerificationChargespref", "")));
        assertFalse(ShadowToast.showedToast("DMT 2 is not Active."));

        close(); // a PIN the server no longer takes: no active gateway is reported
        // With PIN 9999 the same check gives the inactive-gateway toast instead of saving a
        // charge.
        openDmt("9999");
        toast("DMT 2 is not Active.");
    }

    @Test
    public void senderMobileLeadsToRegistrationAddBeneficiaryOrTheList() throws Exception {
        // Three kinds of sender: 9811111111 registered with no beneficiary, SENDER with one, and
        // 9822222222 unknown to the backend.
        register("9811111111");
        senderWithBeneficiary();
        View validate = openDmt("1111");
        // Nine digits are refused with a toast, and the validate screen stays.
        proceed(validate, "981234567");
        toast("Invalid Mobile Number");

        // An unknown sender leads to registration, whose state spinner holds six entries once
        // loaded.
        proceed(validate, "9822222222");
        View reg = screen(FragmentDMTRegistrationGo.class);
        waitFor(() -> ((Spinner) reg.findViewById(R.id.spinstate)).getCount() == 6);
        dmr.onBackPressed();
        // A registered sender with no beneficiary goes straight to adding one.
        proceed(screen(FragmentDMTValidateGo.class), "9811111111");
        screen(FragmentDMTAddBenificeryGo.class);
        dmr.onBackPressed();
        // A sender with a beneficiary reaches the list, which saves the sender as valimob and
        // shows the limit and the charge line saved at opening.
        proceed(screen(FragmentDMTValidateGo.class), SENDER);
        View list = screen(FragmentDMTBenifiListGo.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getCount() == 1);
        assertEquals(SENDER, prefs().getString("valimob", ""));
        assertEquals("Limit : Rs.25000.00\nDMR Verification Charges = Rs.3.00",
                ((TextView) list.findViewById(R.id.textlimitshow)).getText().toString());
    }

    @Test
    public void registeringASenderOpensAddBeneficiary() {
        proceed(openDmt("1111"), SENDER);
        View reg = screen(FragmentDMTRegistrationGo.class);
        Spinner states = reg.findViewById(R.id.spinstate);
        waitFor(() -> states.getCount() == 6);
        assertEquals(SENDER, ((EditText) reg.findViewById(R.id.dmtedtmobileno)).getText().toString());
        ((EditText) reg.findViewById(R.id.dmtedtfirstname)).setText("Asha Rao");
        ((EditText) reg.findViewById(R.id.dmtedtaddress)).setText("12 Main Road");
        ((EditText) reg.findViewById(R.id.dmtedtcity)).setText("Pune");
        ((EditText) reg.findViewById(R.id.dmtedtpincode)).setText("41100");
        states.setSelection(3);
        reg.findViewById(R.id.dmtbtnsubmitreg).performClick();
        // A five-digit pincode is refused before anything is sent.
        toast("Invalid pincode");

        ((EditText) reg.findViewById(R.id.dmtedtpincode)).setText("411001");
        reg.findViewById(R.id.dmtbtnsubmitreg).performClick();
        // A registration that succeeds moves on to adding a beneficiary, with the new sender
        // already filled in.
        toast("Registration done. Sender Asha Rao registered");
        View add = screen(FragmentDMTAddBenificeryGo.class);
        assertEquals(SENDER, ((EditText) add.findViewById(R.id.dmtedtmobilenoadd)).getText().toString());
    }

    @Test
    public void eachScreenShowsTheSenderItIsOpenedFor() throws Exception {
        register("9696969696");
        register("9595959595");
        proceed(openDmt("1111"), "9898989898");
        View first = screen(FragmentDMTRegistrationGo.class);
        waitFor(() -> ((Spinner) first.findViewById(R.id.spinstate)).getCount() == 6);
        ((EditText) first.findViewById(R.id.dmtedtfirstname)).setText("Asha Rao");
        dmr.onBackPressed();
        proceed(screen(FragmentDMTValidateGo.class), "9797979797");
        View reg = screen(FragmentDMTRegistrationGo.class);
        waitFor(() -> ((Spinner) reg.findViewById(R.id.spinstate)).getCount() == 6);
        assertEquals("9797979797", ((EditText) reg.findViewById(R.id.dmtedtmobileno)).getText().toString());
        assertEquals("", ((EditText) reg.findViewById(R.id.dmtedtfirstname)).getText().toString());
        // Both registered senders without beneficiaries must open add beneficiary with their own
        // number, after the same back and proceed steps.
        for (String sender : new String[] {"9696969696", "9595959595"}) {
            dmr.onBackPressed();
            proceed(screen(FragmentDMTValidateGo.class), sender);
            View add = screen(FragmentDMTAddBenificeryGo.class);
            waitFor(() -> ((Spinner) add.findViewById(R.id.spinbank)).getCount() == 6);
            assertEquals(sender, ((EditText) add.findViewById(R.id.dmtedtmobilenoadd)).getText().toString());
        }
    }

    /** On the add-beneficiary screen: picks the bank at position and fills the form. */
    private static void fillBeneficiary(View add, int bank, String ifsc) {
        Spinner banks = add.findViewById(R.id.spinbank);
        waitFor(() -> banks.getCount() == 6);
        // Picking a bank shows the IFSC row, and the wait covers the bank list loading and that
        // row appearing.
        banks.setSelection(bank);
        waitFor(() -> add.findViewById(R.id.linlayifsc).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.dmtedtaccname)).setText("Ram Kumar");
        ((EditText) add.findViewById(R.id.dmtedtaccno)).setText("12345678901");
        ((EditText) add.findViewById(R.id.dmtedtifsc)).setText(ifsc);
    }

    @Test
    public void addingABeneficiaryChecksTheIfscAndTheOtp() throws Exception {
        register(SENDER);
        proceed(openDmt("1111"), SENDER);
        View add = screen(FragmentDMTAddBenificeryGo.class);
        fillBeneficiary(add, 1, "SBIN0000101");
        // Verify looks up the typed IFSC and shows the bank, code and branch in a message dialog.
        add.findViewById(R.id.dmtbtnverify).performClick();
        waitFor(() -> dialogText().startsWith("BankName : STATE BANK OF INDIA\nIfsc Code : SBIN0000101\nBranch Name : FORT MAIN"));
        add.findViewById(R.id.dmtbtnsubmitadd).performClick();
        // Submitting sends an OTP to the sender; entering it adds the beneficiary, and the list
        // opens showing it unverified.
        toast("OTP sent Enter the OTP sent to " + SENDER);
        enterOtp(backend.dmt.otp(SENDER));
        toast("Beneficiary Ram Kumar added");
        View list = screen(FragmentDMTBenifiListGo.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getCount() == 1);
        assertEquals("Varified: No\nName: Ram Kumar\nAcc No: 12345678901\nIFSC Code: SBIN0000101",
                ((TextView) row(list, R.id.lvbenilist, 0).findViewById(R.id.spinnerTarget1)).getText().toString());
    }

    @Test
    public void aBeneficiaryIsAddedForTheSenderMobileAsTyped() throws Exception {
        register(SENDER);
        register("9811111111");
        proceed(openDmt("1111"), SENDER);
        View add = screen(FragmentDMTAddBenificeryGo.class);
        fillBeneficiary(add, 1, "SBIN0000101");
        ((EditText) add.findViewById(R.id.dmtedtmobilenoadd)).setText("9811111111");
        add.findViewById(R.id.dmtbtnsubmitadd).performClick();
        toast("OTP sent Enter the OTP sent to 9811111111");
        enterOtp(backend.dmt.otp("9811111111"));
        toast("Beneficiary Ram Kumar added");
    }

    /** Fills the registration form and submits it with the backend's answer held until the returned gate opens. */
    private CountDownLatch submitRegistration(String sender) {
        proceed(screen(FragmentDMTValidateGo.class), sender);
        View reg = screen(FragmentDMTRegistrationGo.class);
        waitFor(() -> ((Spinner) reg.findViewById(R.id.spinstate)).getCount() == 6);
        ((EditText) reg.findViewById(R.id.dmtedtfirstname)).setText("Asha Rao");
        ((EditText) reg.findViewById(R.id.dmtedtaddress)).setText("12 Main Road");
        ((EditText) reg.findViewById(R.id.dmtedtcity)).setText("Pune");
        ((EditText) reg.findViewById(R.id.dmtedtpincode)).setText("411001");
        ((Spinner) reg.findViewById(R.id.spinstate)).setSelection(3);
        // Holding with the latch keeps the backend's answer back, and the hold is set before the
        // click so that this registration is the request held.
        CountDownLatch gate = new CountDownLatch(1);
        backend.hold(gate);
        reg.findViewById(R.id.dmtbtnsubmitreg).performClick();
        return gate;
    }

    private static void answer(CountDownLatch gate) {
        // The hold is lifted before the latch opens, so requests made later are answered at once.
        backend.hold(null);
        gate.countDown();
        waitFor(() -> true);
    }

    @Test
    public void aRegistrationAnsweredWhileTheAppIsAwayOrTurnedIsKept() throws Exception {
        openDmt("1111");
        CountDownLatch gate = submitRegistration(SENDER);
        controller.pause().saveInstanceState(new Bundle()).stop(); // the person switches to another app
        // The answer arrives while the activity is stopped with its state saved, and after restart
        // the app must still move on to add beneficiary.
        answer(gate);
        controller.restart().resume();
        screen(FragmentDMTAddBenificeryGo.class);

        dmr.onBackPressed();
        gate = submitRegistration("9822222222");
        controller.recreate(); // the device is turned
        dmr = controller.get();
        answer(gate);
        // After the recreation the registration must still reach the backend, whose
        // ValidateCustomer message carries the name typed.
        assertEquals("Asha Rao", go("ValidateCustomer?MobileNumber=9822222222").getJSONObject("data").getString("message"));
    }

    @Test
    public void aBeneficiaryIsRefusedForAnotherBanksIfscOrAWrongOtp() throws Exception {
        register(SENDER);
        proceed(openDmt("1111"), SENDER);
        View add = screen(FragmentDMTAddBenificeryGo.class);
        // Position 1 is STATE BANK OF INDIA, so an HDFC code is refused before any OTP is sent.
        fillBeneficiary(add, 1, "HDFC0000303");
        add.findViewById(R.id.dmtbtnsubmitadd).performClick();
        toast("Invalid IFSC code for STATE BANK OF INDIA");

        ((EditText) add.findViewById(R.id.dmtedtifsc)).setText("SBIN0000101");
        add.findViewById(R.id.dmtbtnsubmitadd).performClick();
        toast("OTP sent Enter the OTP sent to " + SENDER);
        String otp = backend.dmt.otp(SENDER);
        // Picks an OTP that cannot be right: 000000, unless that is the real one, then 111111.
        enterOtp(otp.equals("000000") ? "111111" : "000000");
        toast("Invalid Information.");
        // A wrong OTP adds nothing, so the sender still has no beneficiary.
        assertEquals(0, go("ValidateCustomer?MobileNumber=" + SENDER).getJSONObject("data").getJSONObject("data")
                .getJSONArray("beneficiary").length());
    }

    @Test
    public void verifyingABeneficiaryTakesItsChargeFromTheDmrWallet() throws Exception {
        senderWithBeneficiary();
        // 2.00 is less than the 3.00 verification charge, so verifying is refused and nothing is
        // taken.
        backend.account(RETAILER).dmrBalance = new BigDecimal("2.00");
        View list = openList(SENDER);
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btnverifynew).performClick();
        toast("Insufficient DMR balance for the verification charge of Rs.3.00");

        backend.account(RETAILER).dmrBalance = new BigDecimal("5000.00");
        View unverified = row(list, R.id.lvbenilist, 0);
        assertEquals(View.VISIBLE, unverified.findViewById(R.id.btnverifynew).getVisibility());
        unverified.findViewById(R.id.btnverifynew).performClick();
        toast("Beneficiary verified. Name: RAM KUMAR. Charge Rs.3.00");
        // 5000.00 - 3.00 = 4997.00, and the last transaction recorded is the Verification charge.
        assertEquals(new BigDecimal("4997.00"), wallet());
        assertEquals("Verification", backend.txns.get(backend.txns.size() - 1).kind);
        // A row built again from the adapter must show the beneficiary verified and hide its
        // verify button.
        waitFor(() -> ((TextView) row(list, R.id.lvbenilist, 0).findViewById(R.id.spinnerTarget1)).getText().toString()
                .startsWith("Varified: Yes"));
        assertEquals(View.GONE, row(list, R.id.lvbenilist, 0).findViewById(R.id.btnverifynew).getVisibility());
    }

    /** Opens the first beneficiary's transfer dialog, types the amount and picks the service. */
    private static Dialog transferDialog(View list, String amount, boolean neft) {
        // Opens the transfer dialog of the first beneficiary, whose bank details must be shown
        // before the amount is typed.
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Name: Ram Kumar\nAcc No: 12345678901\nIFSC Code: SBIN0000101",
                ((TextView) d.findViewById(R.id.textbankdet)).getText().toString());
        ((EditText) d.findViewById(R.id.dmtedtamnt)).setText(amount);
        ((RadioButton) d.findViewById(neft ? R.id.radioButtonneft : R.id.radioButtonimps)).setChecked(true);
        return d;
    }

    private static String transfer(Dialog d, String amount) {
        d.findViewById(R.id.dmtbtntfrproceed).performClick();
        // Waits for the summary that starts with the total; the text after it lists each piece
        // with its result.
        waitFor(() -> dialogText().startsWith("Transfer Total Amount = " + amount));
        return dialogText();
    }

    @Test
    public void transfersByImpsAndNeftGoInPiecesOfAtMost5000() throws Exception {
        senderWithBeneficiary();
        // 12000 goes out as 5000, 5000 and 2000, the IMPS charge shown is 65.00, and 20000.00 -
        // 12000 - 65.00 = 7935.00.
        backend.account(RETAILER).dmrBalance = new BigDecimal("20000.00");
        View list = openList(SENDER);
        Dialog imps = transferDialog(list, "12000", false);
        imps.findViewById(R.id.dmtbtntfrcheckcharges).performClick();
        waitFor(() -> dialogText().equals("DMR Charge = 65.00"));
        assertRequestOffMainThread(() -> imps.findViewById(R.id.dmtbtntfrproceed).performClick());
        waitFor(() -> dialogText().startsWith("Transfer Total Amount = 12000"));
        String summary = dialogText();
        for (String piece : new String[] {"0). Transfer Amount = Rs.5000", "1). Transfer Amount = Rs.5000",
                "2). Transfer Amount = Rs.2000"}) { // each piece's line, in the order the replies come
            assertTrue(summary, summary.contains("\n" + piece + " [Transaction Success. RechargeId "));
        }
        // Splitting on lines of dashes gives the total line plus one part per piece: 1 + 3 = 4.
        assertEquals(summary, 4, summary.split("\n-+\n").length);
        assertEquals(new BigDecimal("7935.00"), wallet());

        summary = transfer(transferDialog(list, "3000", true), "3000");
        assertTrue(summary, summary.contains("\n0). Transfer Amount = Rs.3000 [Transaction Pending. RechargeId"));
        // The NEFT 3000 is pending but still paid: 7935.00 - 3000 - 4910.00 leaves a charge of
        // 25.00.
        assertEquals(new BigDecimal("4910.00"), wallet());
        // Four DMT records: three IMPS pieces and one NEFT.
        assertEquals(4, backend.txns.stream().filter(t -> t.kind.equals("DMT")).count());
        // The sender's limit falls from 25000 by 12000 and 3000 to 10000.
        waitFor(() -> ((TextView) list.findViewById(R.id.textlimitshow)).getText().toString().startsWith("Limit : Rs.10000.00"));
    }

    @Test
    public void aTransferBeyondTheSendersLimitIsRefusedAndNotCharged() throws Exception {
        senderWithBeneficiary();
        backend.account(RETAILER).dmrBalance = new BigDecimal("40000.00");
        String summary = transfer(transferDialog(openList(SENDER), "30000", false), "30000");
        // The -1 limit keeps empty trailing parts, so the number of parts minus one counts the
        // matches: five pieces of 5000 fit the 25000 limit.
        assertEquals(summary, 5, summary.split("Rs.5000 \\[Transaction Success\\.", -1).length - 1);
        // The sixth piece fails with no limit left.
        assertEquals(summary, 1, summary.split("Rs.5000 \\[Transaction Failed\\. Sender limit exceeded\\. Remaining limit Rs.0.00]", -1).length - 1);
        // Only the five pieces that went through are paid: 40000.00 - 25000 = 15000, and the
        // 125.00 taken on top leaves 14875.00.
        assertEquals(new BigDecimal("14875.00"), wallet());
    }

    @Test
    public void statusCheckAndTheTransactionLists() throws Exception {
        String ben = senderWithBeneficiary();
        // The request without amount and service, used for an IMPS 1000 and a NEFT 3000 set up
        // directly on the backend.
        String pay = "MoneyTransfer?SenderMobileNo=" + SENDER + "&AccountNo=12345678901&BankCode=SBIN&IFSC=SBIN0000101"
                + "&RecipientId=" + ben + "&Recipient_Name=Ram+Kumar";
        go(pay + "&Amount=1000&Service=IMPS");
        go(pay + "&Amount=3000&Service=NEFT");
        View validate = openDmt("1111");
        validate.findViewById(R.id.dmtbtntranslist).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        all.findViewById(R.id.btnSubmitdmr).performClick();
        ListView rows = all.findViewById(R.id.lazyListdmr);
        // Row 1 is the NEFT, listed as Pending with its check-status icon shown.
        waitFor(() -> rows.getCount() == 2);
        View neft = rows.getAdapter().getView(1, null, rows);
        String text = ((TextView) neft.findViewById(R.id.transTarget1)).getText().toString();
        assertTrue(text, text.contains("\nFrom: GO\nStatus: Pending\nSender Mobile: " + SENDER + "\nAmount: 3000\nName: RAM KUMAR"));
        assertEquals(View.VISIBLE, neft.findViewById(R.id.imagechkst).getVisibility());
        neft.findViewById(R.id.imagechkst).performClick();
        // The status check reports the NEFT as SUCCESS with a bank reference.
        waitFor(() -> dialogText().matches("Transaction TX\\d+ of Rs.3000 to Ram Kumar by NEFT is SUCCESS. Bank Ref BR\\d+"));

        ((EditText) all.findViewById(R.id.edtStartDTdmr)).setText("2020-01-01");
        ((EditText) all.findViewById(R.id.edtEndDTdmr)).setText("2020-01-31");
        // A date range with no transfers gives a toast instead of rows.
        all.findViewById(R.id.btnSubmitdmr).performClick();
        toast("Data Not Available.");

        all.dismiss();
        proceed(validate, SENDER);
        View list = screen(FragmentDMTBenifiListGo.class);
        // On the list screen the transactions list shows the same two transfers, and after the
        // status check the NEFT is Success with its icon hidden.
        list.findViewById(R.id.linlayhrztrbb).performClick();
        waitFor(() -> ((ListView) list.findViewById(R.id.lvtranslist)).getCount() == 2);
        View settled = row(list, R.id.lvtranslist, 1);
        assertTrue(((TextView) settled.findViewById(R.id.transTarget1)).getText().toString().contains("\nStatus: Success\nAmount: 3000\n"));
        assertEquals(View.GONE, settled.findViewById(R.id.imagechkst).getVisibility());
    }

    @Test
    public void deletingABeneficiaryNeedsItsOtp() throws Exception {
        senderWithBeneficiary();
        View list = openList(SENDER);
        // The wrong OTP comes first and must leave the beneficiary; the right one then deletes it.
        // The toast record is reset each round because the OTP-sent toast repeats.
        for (boolean right : new boolean[] {false, true}) {
            ShadowToast.reset();
            row(list, R.id.lvbenilist, 0).findViewById(R.id.imagedeletebene).performClick();
            assertEquals("Are you sure want to delete?", dialogText());
            ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
            toast("OTP sent Enter the OTP sent to " + SENDER);
            String otp = backend.dmt.otp(SENDER);
            enterOtp(right ? otp : otp.equals("000000") ? "111111" : "000000");
            toast(right ? "Beneficiary Ram Kumar deleted" : "Invalid Information.");
        }
        waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getCount() == 0);
    }

    /**
     * Static so that the provider below, registered once, returns the number set for the current
     * round.
     */
    static String contactNumber;

    @Test
    public void theSenderIsPickedFromThePhoneBook() {
        // Stands in for the contacts provider. Each query returns one row holding the current
        // number, so the app's query must ask for a single column.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] {contactNumber});
                return c;
            }

            public String getType(Uri uri) {
                return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
        View validate = openDmt("1111");
        EditText mobile = validate.findViewById(R.id.dmtedtmobile);
        // The formatted number with its country code must end up as SENDER, and the five-digit one
        // must leave SENDER in the field.
        for (String number : new String[] {"+91 98123-45678", "12345"}) {
            contactNumber = number;
            validate.findViewById(R.id.btn_phonebook).performClick();
            // The phone book button must start a pick of phone numbers, which is then answered
            // through receiveResult.
            Intent pick = shadowOf(dmr).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
            controller.pause().stop().restart(); // the picker covered the app; its result comes just before onResume
            shadowOf(dmr).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
            controller.resume();
            assertEquals(SENDER, mobile.getText().toString()); // a number of fewer than 10 digits is left out
        }
    }
}
