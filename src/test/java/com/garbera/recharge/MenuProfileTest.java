/*
 * Tests the My Profile screen opened from the Dealer's drawer: it loads the account's fields,
 * state and city, saves edits, and shows them again when it is reopened. tapAsDealer logs the
 * dealer in through the preferences, taps the drawer entry and returns the intent MainActivity
 * started. open builds MyProfile from that intent and waits for its asynchronous load, and
 * infoAfterUpdate taps Update and reads the info dialog that follows. Reopening with the same
 * intent reads the saved values back.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuProfileTest extends AppTest {

    /**
     * Set by tapAsDealer; closeMain expects it to have been set.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** MainActivity of the logged-in Dealer 9800000002; taps the drawer entry; returns the activity it starts. */
    private Intent tapAsDealer(String entry) {
        prefs().edit().putString("userid", "9800000002").putString("password", "2222").putString("ut_type", "Dealer")
                .putString("un_name", "RamStores").putInt("server_pref", 1).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = main.get().findViewById(R.id.listview_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // There is no break, so every entry with that title is clicked; the intent returned is
            // the first activity start not yet read.
            if (entry.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static MyProfile open(Intent intent) {
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, intent).setup().get();
        // The user name and the city list are filled by requests that finish after setup, so the
        // test waits for both before reading any field.
        waitFor(() -> text(profile, R.id.edtusername).length() > 0 && ((Spinner) profile.findViewById(R.id.spincity)).getCount() > 0);
        return profile;
    }

    private static String text(MyProfile profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the spinner must hold strings; with no match the
            // selection is unchanged.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    private static String infoAfterUpdate(MyProfile profile) {
        profile.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        // The message is read from the latest dialog once it is showing.
        return ((TextView) info.findViewById(R.id.textViewmsg1)).getText().toString();
    }

    @Test
    public void profileLoadsAndSavesAFieldAndANewStateAndCity() {
        Intent intent = tapAsDealer("My Profile");
        assertEquals(MyProfile.class.getName(), intent.getComponent().getClassName());
        // Opening My Profile finishes MainActivity, and pressing back in the profile starts
        // MainActivity again.
        assertTrue(main.get().isFinishing());
        MyProfile profile = open(intent);
        Spinner state = profile.findViewById(R.id.spinstate);
        Spinner city = profile.findViewById(R.id.spincity);
        assertEquals("RamStores", text(profile, R.id.edtusername));
        assertEquals("ram@example.com", text(profile, R.id.edtemail));
        assertEquals("Gujarat", state.getSelectedItem());
        assertEquals("Ahmedabad", city.getSelectedItem());

        ((EditText) profile.findViewById(R.id.edtemail)).setText("ram.stores@example.com");
        choose(state, "Maharashtra");
        // Choosing a state reloads the city spinner. The wait ends when the first city belongs to
        // the new state, and the count of 2 shows the old list was replaced rather than extended.
        waitFor(() -> "Mumbai".equals(city.getItemAtPosition(0))); // the state's cities replace Gujarat's
        assertEquals(2, city.getCount());
        choose(city, "Pune");
        assertEquals("Profile updated successfully.", infoAfterUpdate(profile));

        // A second MyProfile from the same intent loads the profile again, so the asserts below
        // check what Update saved, not what the first screen still holds.
        profile = open(intent);
        assertEquals("ram.stores@example.com", text(profile, R.id.edtemail));
        assertEquals("Maharashtra", ((Spinner) profile.findViewById(R.id.spinstate)).getSelectedItem());
        assertEquals("Pune", ((Spinner) profile.findViewById(R.id.spincity)).getSelectedItem());

        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
