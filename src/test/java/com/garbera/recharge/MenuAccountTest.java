/*
 * Tests account screens reached from the main menu, using helpers from MenuScreens. Each test
 * calls open with an account's mobile, PIN and type, then menu with an entry's title to get that
 * screen's view. Fields are filled with type, and dialog text is read by the dialog's title.
 * Creating a user, changing the PIN, raising a complaint and showing the balance are each checked
 * on screen and, where possible, in backend state or preferences. The PIN test closes the main
 * screen and logs in again, to show that only the new PIN works afterwards.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import backend.Account;
import backend.Txn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAccountTest extends MenuScreens {

    /**
     * Validation failures here set an error on the EditText rather than showing a toast.
     */
    private static void createUser(View screen, String name, String mobile) {
        type(screen, R.id.crtedtname, name);
        type(screen, R.id.crtedtmobile, mobile);
        screen.findViewById(R.id.crtbtnproceed).performClick();
    }

    @Test
    public void createUserRegistersTheAccountUnderThisOne() {
        open("9800000001", "1111", "Distributor", 1);
        View screen = menu("Create User");
        createUser(screen, "New Shop", "98000");
        assertEquals("Invalid Mobile No.", ((EditText) screen.findViewById(R.id.crtedtmobile)).getError().toString());
        createUser(screen, "", "9800000009");
        assertEquals("Invalid User Name.", ((EditText) screen.findViewById(R.id.crtedtname)).getError().toString());

        createUser(screen, "New Shop", "9800000009");
        // The confirmation shows the command with the name's space replaced by an underscore and
        // the PIN masked.
        assertEquals("RegAc New_Shop 9800000009 ****", dialog("Confirm Details"));
        assertEquals("Dealer New_Shop (9800000009) created under DistCo. Login PIN sent to 9800000009.", dialog("Info"));
        Account created = backend.account("9800000009");
        // The new account's parent is the creating account and its type is Dealer. Its PIN is the
        // last four digits of its mobile, so 9800000009 gives 0009.
        assertEquals("9800000001/Dealer/New_Shop/0009", created.parent + "/" + created.type + "/" + created.name + "/" + created.pin);

        // A mobile that is already registered is refused only after confirmation, and the existing
        // account keeps its name.
        createUser(screen, "Other", "9800000002");
        dialog("Confirm Details");
        assertEquals("Mobile Number 9800000002 is already registered.", dialog("Info"));
        assertEquals("RamStores", backend.account("9800000002").name);
    }

    private static void changePin(View screen, String old, String pin, String repeat) {
        type(screen, R.id.edtoldpin, old);
        type(screen, R.id.edtnewpin, pin);
        type(screen, R.id.edtrepin, repeat);
        screen.findViewById(R.id.btnchgpin).performClick();
    }

    /**
     * Always logs in as 9800000002. The toast is reset first so that the wait ends on this click's
     * result.
     */
    private static Intent logIn(String pin) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_un, "9800000002");
        type(login.getWindow().getDecorView(), R.id.et_pw, pin);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    @Test
    public void changePinNeedsTheOldPinAndTheSameRepeatAndTheNextLoginTheNewPin() {
        open("9800000002", "2222", "Dealer", 1);
        View screen = menu("Change PIN");
        changePin(screen, "2222", "5555", "5556");
        // A mismatched repeat is refused by toast, while a wrong old PIN comes back in an "Info"
        // dialog.
        waitForToast("New PIN and Confirm PIN do not match.");
        changePin(screen, "1234", "5555", "5555");
        assertEquals("Invalid old PIN.", dialog("Info"));
        // A refused change leaves the stored PIN as it was.
        assertEquals("2222", prefs().getString("password", ""));

        changePin(screen, "2222", "5555", "5555");
        assertEquals("PIN changed successfully.", dialog("Info"));
        assertEquals("5555", prefs().getString("password", ""));
        // A successful change updates both the stored password and Apputils.RECHARGE_REQUEST_PIN.
        assertEquals("5555", Apputils.RECHARGE_REQUEST_PIN);
        closeMain();
        // The old PIN is now refused with the usual login toast, and the new one opens
        // MainActivity.
        assertEquals(null, logIn("2222"));
        assertEquals("Sorry!! Incorrect Mobile Number or Password.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), logIn("5555").getComponent().getClassName());
    }

    /** Needs Recharges' com and comstatus commands. */
    @Test
    public void complaintIsRaisedOnATransactionAndItsStatusRead() {
        // Records a transaction of -20 on the dealer account. The operator and number are set
        // afterwards so the complaint has a transaction to refer to.
        Txn recharge = backend.record(backend.account("9800000002"), false, "Recharge", new BigDecimal("-20"));
        recharge.operator = "Airtel";
        recharge.number = "9876543210";
        open("9800000002", "2222", "Dealer", 1);
        View screen = menu("Complaint");
        screen.findViewById(R.id.btncomsubmit).performClick();
        // An empty transaction id is refused before the remark is checked.
        waitForToast("Please enter Transaction ID.");
        type(screen, R.id.edtcomtxnid, String.valueOf(recharge.id));
        // A two-letter remark is refused, while "Not received" is accepted.
        type(screen, R.id.edtcomremark, "no");
        screen.findViewById(R.id.btncomsubmit).performClick();
        waitForToast("Please enter proper Remark.");

        type(screen, R.id.edtcomremark, "Not received");
        screen.findViewById(R.id.btncomsubmit).performClick();
        String raised = dialog("Info");
        // The status is read right after raising the complaint, with the same id still in the
        // field.
        screen.findViewById(R.id.btncomstatus).performClick();
        String status = dialog("Info");
        // 999999 is not an id the backend has recorded, so its reply must differ from the reply
        // for the real transaction.
        type(screen, R.id.edtcomtxnid, "999999");
        type(screen, R.id.edtcomremark, "Not received");
        screen.findViewById(R.id.btncomsubmit).performClick();
        String unknown = dialog("Info");
        // The wording of the replies is not asserted: they must be non-empty, and the raise must
        // not start with "Unknown message".
        assertFalse(raised.isEmpty() || status.isEmpty() || unknown.isEmpty() || raised.startsWith("Unknown message"));
        assertNotEquals(raised, unknown);
    }

    /** Needs Recharges' bal command. */
    @Test
    public void enquiryShowsTheBalance() {
        open("9800000002", "2222", "Dealer", 1);
        TextView balance = menu("Enquiry").findViewById(R.id.textuserbalance);
        // Waits for the text rather than reading it once, because the balance may not be filled in
        // yet when menu returns.
        waitFor(() -> balance.getText().toString().contains("1500.00"));
        assertTrue(screen() instanceof FragmentUserBalance);
    }
}
