/*
 * Opens the travel booking screen from the drawer and checks that tapping each of its three tab
 * headers shows only that tab's panel and underline. shown() packs the visibility of six views
 * into one string, three panels followed by three underlines, so each assertion compares the whole
 * screen state at once. The @After step tears down the controller the test opened.
 */
package com.garbera.recharge;

import static com.garbera.recharge.UtilityBillTest.openFromDrawer;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TravelBookingTest extends AppTest {

    /**
     * Assigned by the test itself; close() dereferences it, so every test must set it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    /** Which panel shows and which underline: V visible, I invisible, G gone. */
    private String shown() {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.linlayrecharge, R.id.linlaypp, R.id.linlaydth, R.id.txtlinerecharge,
                R.id.txtlinerechargepp, R.id.txtlinedth}) {
            int v = main.get().findViewById(id).getVisibility();
            s.append(v == View.VISIBLE ? 'V' : v == View.INVISIBLE ? 'I' : 'G');
        }
        return s.toString();
    }

    @Test
    public void itsThreePanelsSwitch() {
        main = openFromDrawer("Travel Booking");
        // Example: "VGGVII" means the first panel is visible and the other two are gone, while the
        // first underline is visible and the other two are invisible rather than gone.
        assertEquals("VGGVII", shown());
        main.get().findViewById(R.id.linlayhrzrechargepp).performClick();
        assertEquals("GVGIVI", shown());
        main.get().findViewById(R.id.linlayhrzdth).performClick();
        assertEquals("GGVIIV", shown());
        main.get().findViewById(R.id.linlayhrzrecharge).performClick();
        assertEquals("VGGVII", shown());
    }
}
