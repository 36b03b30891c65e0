/*
 * Seeds one paid BillPay transaction straight into the backend for the Dealer, then checks the
 * Utility screen's list of recent transactions through its first row. The test covers the row's
 * id, number and status, the complaint dialog and its remark check, the complaint status request,
 * and the PDF receipt shared from the row. It borrows login, dialog lookup and text reading from
 * UtilityBillTest, and like it must assign main before close() destroys the activity.
 */
package com.garbera.recharge;

import static com.garbera.recharge.UtilityBillTest.dialog;
import static com.garbera.recharge.UtilityBillTest.openFromDrawer;
import static com.garbera.recharge.UtilityBillTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Txn;

/** Needs the Last5, com and comstatus commands of the Recharges area of the backend. */
@RunWith(RobolectricTestRunner.class)
public class UtilityLastTransactionsTest extends AppTest {

    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @Test
    public void aPaidBillsRowTakesAComplaintShowsItsStatusAndSharesAPdfReceipt() throws Exception {
        // The transaction is recorded before the activity opens so the list finds it; operator,
        // number and remark are then set on the same object, and the row shows them.
        Txn paid = backend.record(backend.account("9800000002"), false, "BillPay", new BigDecimal("-640"));
        paid.operator = "UGVCL";
        paid.number = "31000077";
        paid.remark = "Kiran Patel 9811122233";
        main = openFromDrawer("Utility");
        ListView list = main.get().findViewById(R.id.ListViewCrDr2);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getView with no recycled view builds a fresh row for item 0, the only transaction; its
        // buttons are clicked without the row being attached to the list.
        View row = list.getAdapter().getView(0, null, list);
        String id = String.valueOf(paid.id);
        assertEquals(id + "|31000077|SUCCESS", ((TextView) row.findViewById(R.id.texttransactionid)).getText() + "|"
                + ((TextView) row.findViewById(R.id.textmobileno)).getText() + "|"
                + ((TextView) row.findViewById(R.id.textstatus)).getText());

        row.findViewById(R.id.btn_complst).performClick();
        Dialog complaint = dialog(R.id.txtcomrechid, "Recharge ID: " + id);
        ((EditText) complaint.findViewById(R.id.edtcomremark)).setText("ok");
        // A remark of "ok" is refused with a toast; the longer remark passes, and the reply dialog
        // names the recharge id.
        complaint.findViewById(R.id.btncomsubmit).performClick();
        waitForToast("Please enter proper Remark.");
        ((EditText) complaint.findViewById(R.id.edtcomremark)).setText("Bill not updated");
        complaint.findViewById(R.id.btncomsubmit).performClick();
        Dialog reply = dialog(R.id.textViewtitle1, "Utility Info");
        assertTrue(text(reply, R.id.textViewmsg1), text(reply, R.id.textViewmsg1).contains(id));
        reply.findViewById(R.id.BTN_OK1).performClick();
        assertRequestOffMainThread(() -> row.findViewById(R.id.btn_comstlst).performClick());
        assertFalse(text(dialog(R.id.textViewtitle1, "Utility Info"), R.id.textViewmsg1).isEmpty());

        row.findViewById(R.id.btn_printrec).performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        // The started activity is the share chooser; the ACTION_SEND intent carrying the PDF
        // stream travels inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "|application/pdf", share.getAction() + "|" + share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garbera.recharge.provider", pdf.getAuthority());
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "Acme/ReceiptFolder");
        File file = new File(folder, pdf.getLastPathSegment());
        // The content Uri's last segment names the file in the app's Downloads/Acme/ReceiptFolder.
        // Reading it as ISO-8859-1 maps every byte to one character, so the PDF's binary parts
        // cannot break the text search.
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF") && content.contains("Txn. Id : " + id)
                && content.contains("Operator Name : UGVCL") && content.contains("Dealer Name : RamStores"));
    }
}
