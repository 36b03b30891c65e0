/*
 * Drives the DTH booking screen of MainActivity under Robolectric. Each test opens the screen from
 * the drawer, reads spinner rows as their rendered text, picks operator and scheme by position,
 * fills the customer fields and presses the request button. One test checks that the lists load,
 * that a scheme fills the amount and offer name, and that a booking records a pending transaction
 * and charges the account. The other walks the validation messages one bad field at a time and
 * ends with an amount the scheme refuses. Both assign the shared main controller when they open
 * the screen, and close() tears it down.
 */
package com.garbera.recharge;

import static com.garbera.recharge.UtilityBillTest.dialog;
import static com.garbera.recharge.UtilityBillTest.openFromDrawer;
import static com.garbera.recharge.UtilityBillTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Txn;

@RunWith(RobolectricTestRunner.class)
public class DthBookingTest extends AppTest {

    /**
     * Each test assigns this when it opens the screen, and close() needs it to be non-null.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Runs the activity through the rest of its lifecycle after every test.
        main.pause().stop().destroy();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private String field(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void fill(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The rows of the spinner as they show. */
    private String rows(int id) {
        Spinner spinner = (Spinner) view(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Builds each row's view with no recycled view, so the text is what the spinner would
            // show, including the hint row at position 0, such as "Select Operator...".
            rows.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        // Joining with "|" lets one assertEquals compare the whole list and its order.
        return String.join("|", rows);
    }

    private void choose(int id, int position) {
        ((Spinner) view(id)).setSelection(position);
        // The condition is already true, so this only passes through waitFor's own processing
        // before the next read of the views.
        waitFor(() -> true);
    }

    private void submit(String toast) {
        view(R.id.BTN_DTHreq).performClick();
        // Waits for a toast with exactly this text; validation failures report by toast, while the
        // booking reply comes in an "Info" dialog.
        waitForToast(toast);
    }

    /** Chooses Dish TV's Titanium scheme and fills the customer's fields. */
    private void fillForm() {
        // Position 2 counts the hint row at 0, so this is the third row of the operator list; the
        // scheme choice below also counts its hint row.
        choose(R.id.spindthprovider, 2);
        choose(R.id.spindthscheme, 2);
        fill(R.id.edtdthmob, "9822233344");
        fill(R.id.rechedtmobilealt, "9822233355");
        fill(R.id.edtdthname, "Asha Rao");
        fill(R.id.edtdthaddress, "12 MG Road Pune");
        // Six digits; the five-digit pincode tried later is refused.
        fill(R.id.rechedtpincode, "411001");
    }

    @Test
    public void operatorsAndSchemesLoadAndAFilledFormBooks() {
        assertRequestOffMainThread(() -> main = openFromDrawer("DTH Booking"));
        waitFor(() -> true);
        assertEquals("Select Operator...|Airtel Digital TV|Dish TV|Tata Play", rows(R.id.spindthprovider));
        // The operator is selected directly inside assertRequestOffMainThread, and fillForm then
        // selects the same position again.
        assertRequestOffMainThread(() -> ((Spinner) view(R.id.spindthprovider)).setSelection(2));
        fillForm();
        assertEquals("Select Scheme...|Super Family|Titanium", rows(R.id.spindthscheme));
        // The amount and offer name come from the chosen scheme, since fillForm never sets them.
        assertEquals("699", field(R.id.rechedtamount));
        assertEquals("1 Month Titanium HD", field(R.id.rechedtoffername));

        // Clicked directly rather than through submit, because the outcome is a dialog titled
        // "Info" whose message view is read.
        view(R.id.BTN_DTHreq).performClick();
        String reply = text(dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1);
        Txn t = backend.txns.get(0);
        // 801.00 is the 1500.00 balance that the enquiry test reads for 9800000002, less the
        // scheme's 699.
        assertEquals("DTH booking request submitted. Ref " + t.id + ": Dish TV Titanium Rs 699.00 for Asha Rao. Balance 801.00 Rs",
                reply);
        // The remark packs the scheme, the name, the address with pincode and the alternate mobile
        // into one string.
        assertEquals("Booking|Pending|Dish TV|9822233344|Titanium; Asha Rao, 12 MG Road Pune 411001; alt 9822233355",
                t.kind + "|" + t.status + "|" + t.operator + "|" + t.number + "|" + t.remark);
        assertEquals(new BigDecimal("801.00"), backend.account("9800000002").balance);
        // After a booking the form resets: the mobile field is cleared and the operator goes back
        // to the hint row.
        assertEquals("", field(R.id.edtdthmob));
        assertEquals(0, ((Spinner) view(R.id.spindthprovider)).getSelectedItemPosition());
    }

    @Test
    public void eachEmptyFieldShowsItsMessageAndAnAmountOffTheSchemeIsRefused() {
        main = openFromDrawer("DTH Booking");
        waitFor(() -> true);
        fillForm();
        choose(R.id.spindthprovider, 0); // the screen is one static fragment that keeps its views' state between openings
        // With the hint row selected, the operator check fails first.
        submit("Invalid Operator.");
        // The first operator loads its own scheme list and leaves the scheme on the hint row, so
        // the next refusal names the scheme.
        choose(R.id.spindthprovider, 1);
        assertEquals("Select Scheme...|Value Sport|Hindi Basic", rows(R.id.spindthscheme));
        submit("Invalid Scheme.");
        // Restores a valid operator and scheme. Each later field is then broken and restored in
        // turn, so every toast comes from exactly one bad field.
        fillForm();
        fill(R.id.edtdthmob, "98222");
        submit("Invalid Customer Mobile Number.");
        fill(R.id.edtdthmob, "9822233344");
        // An empty alternate number is refused, so that field is required.
        fill(R.id.rechedtmobilealt, "");
        submit("Invalid Customer Alternate Mobile Number.");
        fill(R.id.rechedtmobilealt, "9822233355");
        fill(R.id.rechedtamount, "");
        submit("Invalid Amount.");
        // 100 passes the form check but does not match the scheme's 699, which the final booking
        // reply refuses.
        fill(R.id.rechedtamount, "100");
        fill(R.id.rechedtoffername, "");
        submit("Invalid Offer Name.");
        fill(R.id.rechedtoffername, "1 Month Titanium HD");
        fill(R.id.edtdthname, "");
        submit("Invalid Customer Name.");
        fill(R.id.edtdthname, "Asha Rao");
        fill(R.id.edtdthaddress, "");
        submit("Invalid Address.");
        fill(R.id.edtdthaddress, "12 MG Road Pune");
        fill(R.id.rechedtpincode, "41100");
        submit("Invalid Pincode.");
        fill(R.id.rechedtpincode, "411001");

        view(R.id.BTN_DTHreq).performClick();
        assertEquals("Booking failed: no such scheme at that amount.",
                text(dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1));
        // A refused booking records no transaction.
        assertTrue(backend.txns.isEmpty());
    }
}
