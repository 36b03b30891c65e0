/*
 * Robolectric tests of the DMR dashboard, built on DmrMode's helpers and AppTest's backend. The
 * first opens the dashboard for an account, checks the header, balance and news, changes the
 * backend balance and refreshes. The second taps every tile for two account types and goes back
 * home through the drawer between screens. The third covers Change Mode, Exit and the confirmation
 * on Back.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivityDMR's first screen, the dashboard: the DMR wallet, news, tiles; and leaving the DMR mode. */
@RunWith(RobolectricTestRunner.class)
public class DmrDashboardTest extends DmrMode {

    @Test
    public void dashboardShowsTheDmrBalanceAndNewsAndRefreshReloadsThem() {
        View home = open("9800000003", "3333", "User", "ShyamMobiles");
        assertEquals("DMR Services", title()); // Html.fromHtml drops the leading space
        assertEquals("User", text(home, R.id.textusertype));
        assertEquals("ShyamMobiles", text(home, R.id.textusername));
        waitFor(() -> "300.00".equals(text(home, R.id.textuserbalance))); // the DMR wallet, not the 750.50 one
        waitFor(() -> text(home, R.id.textnews).startsWith("Dear retailer, Jio and Airtel plans revised"));

        backend.account("9800000003").dmrBalance = new BigDecimal("123.45"); // moved elsewhere
        // The refresh tap must fetch again, because the wait below passes only once the new value
        // is on screen.
        home.findViewById(R.id.imagerefresh).performClick();
        waitFor(() -> "123.45".equals(text(home, R.id.textuserbalance)));

        // The expected string records that this icon finishes the dashboard and starts
        // LoginActivity.
        home.findViewById(R.id.imagehomecomm).performClick();
        assertEquals("finished, .LoginActivity", startedAfterFinish());
    }

    /**
     * Taps a tile, waits for a screen of the expected class, then returns through the drawer's
     * HOME entry, so the next tile is tapped from the dashboard again.
     */
    private void opens(String entry, Class<?> screen) {
        tile(entry);
        waitFor(() -> screen.isInstance(screen()));
        drawer("HOME");
        waitFor(() -> screen() instanceof FragmentDashboard);
    }

    /**
     * For tiles that open a dialog instead of a screen; the dialog is dismissed so the dashboard
     * is free for the next tap.
     */
    private void opensDialog(String entry, int id) {
        tile(entry);
        Dialog d = shown(id);
        d.dismiss();
    }

    @Test
    public void eachTileOpensItsScreenAndTheDrawersElectricityDoesAsItsTile() {
        // A Dealer account, whose dashboard has every tile tapped below.
        open("9800000002", "2222", "Dealer", "RamStores");
        opens("DMT", FragmentDMTValidateGo.class);
        opens("Electricity", FragmentUtility.class);
        opensDialog("Mobile Express", R.id.checkboxautooperatorpr);
        opensDialog("DTH Express", R.id.ppedtmobilet);
        opens("Balance Transfer", FragmentPaymentDMR.class);
        opens("Report", FragmentCrDrListDMR.class);
        opensDialog("Statement", R.id.relCommisionReportrecharge);
        opens("Complaint", FragmentComStatusDMR.class);
        opens("Enquiry", FragmentUserBalanceDMR.class);
        opens("Contact Us", FragmentAboutDMR.class);
        tile("Change Mode");
        assertEquals("finished, .LoginActivity", startedAfterFinish());

        // Opened again because Change Mode finished the activity.
        open("9800000002", "2222", "Dealer", "RamStores");
        drawer("Electricity");
        waitFor(() -> screen() instanceof FragmentUtility);
        assertEquals("Electricity (DMR)", title());

        open("9800000004", "4444", "FOS", "FieldAgent");
        // The FOS account's grid holds six entries, fewer than the twelve tapped for the dealer
        // above.
        assertEquals(6, ((android.widget.GridView) screen().getView().findViewById(R.id.gridmenu)).getCount());
        opens("Balance Transfer", FragmentPaymentDMR.class);
        // Balance Enquiry inside the balance transfer screen must send its request off the main
        // thread; the dialog it leaves open is dismissed on the next line.
        assertRequestOffMainThread(() -> press(screen().getView().findViewById(R.id.gridmenu), "Balance Enquiry"));
        shown(R.id.textViewmsg1).dismiss();
        opens("Report", FragmentCrDrListDMR.class);
        opens("Contact Us", FragmentAboutDMR.class);
        tile("FOS Statement");
        assertEquals("finished, .FOSstatementsActivityDMR", startedAfterFinish());
    }

    @Test
    public void changeModeReturnsToLoginAndExitLeavesAfterAsking() {
        open("9800000003", "3333", "User", "ShyamMobiles");
        drawer("Change Mode");
        assertEquals("finished, .LoginActivity", startedAfterFinish());

        open("9800000004", "4444", "FOS", "FieldAgent");
        drawer("Exit");
        // Exit finishes without starting any activity, hence null.
        assertEquals("finished, null", startedAfterFinish());

        open("9800000003", "3333", "User", "ShyamMobiles");
        main.get().onBackPressed(); // on the dashboard Back asks first
        Dialog ask = dialog("Exit!");
        assertEquals("Are you sure want to Exit?", text(ask, R.id.textViewmsg1));
        ask.findViewById(R.id.BTN_CANCEL1).performClick();
        // Cancel only closes the dialog; the activity keeps running until OK is chosen.
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        dialog("Exit!").findViewById(R.id.BTN_OK1).performClick();
        assertTrue(main.get().isFinishing());
    }
}
