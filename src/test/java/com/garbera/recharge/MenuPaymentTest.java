/*
 * Tests the distributor's money transfer to a downline user and the transfer report, using
 * MenuScreens' helpers and the seeded backend. transfer picks the user in the spinner, types the
 * amount and taps submit. The confirm dialog and then the info dialog must be answered in that
 * order through dialog(). balances reads both wallets from the backend to show what moved. In DMR
 * mode (server 2) the same flow moves the DMR wallet instead of the main balance.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import backend.Txn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPaymentTest extends MenuScreens {

    /** The distributor's Payment (Balance Transfer in DMR mode) screen. */
    private View payment(int server) {
        open("9800000001", "1111", "Distributor", server);
        return menu(server == 2 ? "Balance Transfer" : "Payment");
    }

    private static String user(View screen, int position) {
        // Spinner items are DthPayBean; the display name carries the user's name, number and the
        // balance of the wallet in use.
        return ((DthPayBean) ((Spinner) screen.findViewById(R.id.spinpayuser)).getItemAtPosition(position)).getDpname();
    }

    /** Chooses the downline user by name, types the amount and taps Transfer. */
    private static void transfer(View screen, String name, String amount) {
        Spinner users = screen.findViewById(R.id.spinpayuser);
        for (int i = 0; i < users.getCount(); i++) {
            // Matching on the name plus a space stops one name from matching a longer one. There
            // is no break, so the last match wins, and with no match the selection is left as it
            // was.
            if (user(screen, i).startsWith(name + " ")) {
                users.setSelection(i);
            }
        }
        type(screen, R.id.edtpayamount, amount);
        screen.findViewById(R.id.btnpaysubmit).performClick();
    }

    private static String balances(String mobile) {
        // Main and DMR balances joined as "main/dmr", for example 9000.00/5000.00 for the
        // distributor before any transfer.
        return backend.account(mobile).balance.toPlainString() + "/" + backend.account(mobile).dmrBalance.toPlainString();
    }

    @Test
    public void paymentListsTheDownlineAndTransfersTheAmount() {
        View screen = payment(1);
        assertEquals(4, ((Spinner) screen.findViewById(R.id.spinpayuser)).getCount());
        assertEquals("RamStores (9800000002) Rs.1500.00", user(screen, 1));

        // Submitting with no user chosen is refused first; with a user chosen, an empty amount is
        // refused next.
        screen.findViewById(R.id.btnpaysubmit).performClick();
        waitForToast("Please select User.");
        transfer(screen, "RamStores", "");
        waitForToast("Invalid Amount.");

        transfer(screen, "RamStores", "100");
        // The confirm dialog shows the command to be sent, with the PIN masked; tapping its OK
        // makes the transfer, and the info dialog then reports the result.
        assertEquals("TRF 9800000002 100 ****", dialog("Confirm Details"));
        assertEquals("Rs.100.00 transferred to RamStores (9800000002). Transaction ID 1001.\n------------------------\n"
                + "Your Balance is 8900.00 Rs", dialog("Info"));
        // The distributor has 9000.00 - 100 = 8900.00 and the dealer 1500.00 + 100 = 1600.00.
        // Neither DMR wallet (5000.00, 800.00) moves, and the spinner entry is refreshed with the
        // new balance.
        assertEquals("8900.00/5000.00", balances("9800000001"));
        assertEquals("1600.00/800.00", balances("9800000002"));
        assertEquals("RamStores (9800000002) Rs.1600.00", user(screen, 1));

        main.get().onBackPressed();
        waitFor(() -> screen() instanceof FragmentRecharge);
    }

    @Test
    public void transferNeedsTheBalanceAndUsesTheDmrWalletInDmrMode() {
        // 9000.01 is one paisa above the distributor's 9000.00, so the transfer is refused after
        // confirmation and no balance changes.
        transfer(payment(1), "RamStores", "9000.01");
        dialog("Confirm Details");
        assertEquals("Insufficient Balance.", dialog("Info"));
        assertEquals("9000.00/5000.00", balances("9800000001"));

        View screen = payment(2);
        assertTrue(screen() instanceof FragmentPaymentDMR);
        assertEquals("RamStores (9800000002) Rs.800.00", user(screen, 1));
        transfer(screen, "RamStores", "50");
        dialog("Confirm Details");
        // Only DMR wallets move: 5000.00 - 50 = 4950.00 and 800.00 + 50 = 850.00, while the main
        // balances stay 9000.00 and 1500.00.
        assertTrue(dialog("Info").endsWith("Your Balance is 4950.00 Rs"));
        assertEquals("9000.00/4950.00", balances("9800000001"));
        assertEquals("1500.00/850.00", balances("9800000002"));
        // Back returns to the DMR dashboard
        main.get().onBackPressed();
        waitFor(() -> screen() instanceof FragmentDashboard);
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            String row = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            // Drops each row's first line, up to and including the first newline (a row with no
            // newline is kept whole), and ends every row with a blank line.
            rows.append(row.substring(row.indexOf('\n') + 1)).append("\n\n");
        }
        return rows.toString();
    }

    @Test
    public void reportListsTheAccountsTransfersButNotItsRecharges() {
        open("9800000004", "4444", "FOS", 1);
        menu("Report");
        // An account with no transfers gets an info dialog instead of a list.
        assertEquals("Report not available.", dialog("Info"));

        // A 50 recharge before the transfer lowers the distributor to 8950.00 but adds no report
        // row, so the transfer's row shows 8950.00 - 100 = 8850.00.
        Txn recharge = backend.record(backend.account("9800000001"), false, "Recharge", new BigDecimal("-50"));
        recharge.operator = "Airtel";
        recharge.number = "9876543210";
        transfer(payment(1), "RamStores", "100");
        dialog("Confirm Details");
        dialog("Info");
        ListView list = menu("Report").findViewById(R.id.ListViewCrDr);
        assertEquals("Debit : Rs.100.00\nUser : RamStores\nType : Debit\nCurrent Amt : 8850.00\nRemark : \n\n", rows(list));

        // On the dealer's side the same transfer is a credit, shown with the dealer's balance
        // after it.
        open("9800000002", "2222", "Dealer", 1);
        list = menu("Report").findViewById(R.id.ListViewCrDr);
        assertEquals("Credit : Rs.100.00\nUser : DistCo\nType : Credit\nCurrent Amt : 1600.00\nRemark : \n\n",
                rows(list));
    }
}
