/*
 * Runs Add Balance by UPI end to end against the backend object. logIn seeds the stored login and
 * makes AsyncTasks run inline. The helpers open the Add Balance screen, request an amount, pick an
 * option on the bottom sheet and follow each started intent into the next activity. Results are
 * read back by flattening dialog view trees into "|"-joined text, decoding QR bitmaps with ZXing
 * and reading the HTML loaded into web views. Payments are marked on the backend, then seen either
 * by advancing the main looper so the QR screen's checks run, or by delivering a UPI app result
 * intent.
 */
package com.garbera.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbera.recharge.iciciloadmoney.ActiveQrCodeActivity;
import com.garbera.recharge.iciciloadmoney.GetQrcodeActivity;
import com.garbera.recharge.iciciloadmoney.ICICIActivity;
import com.garbera.recharge.iciciloadmoney.ShowIciciQrActivity;
import com.garbera.recharge.iciciloadmoney.ShowPrintQR;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Add Balance by UPI, as the User account 9800000003 (wallet 750.50, minimum load 100 in upi.csv). */
@RunWith(RobolectricTestRunner.class)
public class UpiTest extends AppTest {

    /**
     * Runs before each test and before any activity is built, so every screen opened afterwards
     * starts out logged in as this User account.
     */
    @Before
    public void logIn() {
        // commit() writes synchronously, unlike apply(), so the values are already stored when the
        // first activity reads them.
        prefs().edit().putString("userid", "9800000003").putString("password", "3333").putString("ut_type", "User")
                .putString("un_name", "ShyamMobiles").putInt("server_pref", 1).commit();
        Apputils.RECHARGE_REQUEST_MOBILENO = "9800000003";
        Apputils.RECHARGE_REQUEST_PIN = "3333";
        // the screens' AsyncTasks run their request at once; their results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ICICIActivity openAddBalance() {
        ICICIActivity add = Robolectric.buildActivity(ICICIActivity.class).setup().get();
        // The note stays empty until the screen's startup request has answered, so a non-empty
        // note marks the screen as ready for a request.
        waitFor(() -> ((TextView) add.findViewById(R.id.txtnote)).getText().length() > 0);
        return add;
    }

    private static void request(ICICIActivity add, String amount) {
        // Clearing old toasts means getTextOfLatestToast afterwards reports only what this request
        // raised; two rejected amounts in a row must each produce their own toast.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.et_amount)).setText(amount);
        add.findViewById(R.id.btn_request).performClick();
        // Idling runs the work posted to the main looper by the click and by the request's result,
        // so the toast or the sheet exists when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests a QR for the amount and picks "Show QR Code" (tv) or "Pay using UPI app" (tv2) on the sheet. */
    private static Intent choose(ICICIActivity add, String amount, int choice) {
        request(add, amount);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(choice).performClick();
        // Show QR uses a plain start, while the UPI app option starts for a result, so the intent
        // is taken from the matching queue. For tv2 it is a chooser, and the tests read the upi
        // link from its EXTRA_INTENT.
        return choice == R.id.tv ? shadowOf(add).getNextStartedActivity() : shadowOf(add).getNextStartedActivityForResult().intent;
    }

    private static ShowIciciQrActivity openQrScreen(String amount) {
        return Robolectric.buildActivity(ShowIciciQrActivity.class, choose(openAddBalance(), amount, R.id.tv)).setup().get();
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Consumes the next started activity, checks that it targets the expected screen, and
        // builds that screen with the same intent so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Every text of the view tree, "|" between them. */
    private static String text(View view) {
        // TextView subclasses such as EditText and Button end the recursion with their own text. A
        // dialog holding a title and a message therefore gives "Title|Message|", while other
        // leaves add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check sits in the loop condition, so a leaf that is not a ViewGroup never
        // gets cast and yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String latestDialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void click(View view, String label) {
        // Matches the whole text exactly, and every match in the tree is clicked, not only the
        // first.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), label);
        }
        // Idling after the clicks lets handlers that post work, such as starting a request or
        // showing a dialog, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String qrOf(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row with stride w; ZXing turns them into luminance,
        // binarizes them and decodes the result. A bitmap without a readable QR throws, which
        // fails the test.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static String qrOf(ImageView view) throws Exception {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable fails the cast.
        return qrOf(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** The merchant QR made through the app (My QR → Generate Now → name), and the My QR screen then showing it. */
    private static GetQrcodeActivity myQrNamed(String name) {
        ICICIActivity add = openAddBalance();
        add.findViewById(R.id.btn_myqr).performClick();
        GetQrcodeActivity none = open(add, GetQrcodeActivity.class);
        // The dialog text doubles as the failure message. The account must start without a QR, or
        // this prompt would not appear.
        assertTrue(latestDialogText(), latestDialogText().startsWith("Generate QR Code|You do not have any QR Code. Please generate new QR Code.|"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Generate Now");
        ActiveQrCodeActivity activate = open(none, ActiveQrCodeActivity.class);
        // The display name field is prefilled from the un_name preference set in logIn.
        assertEquals("ShyamMobiles", ((EditText) activate.findViewById(R.id.et_displayname)).getText().toString());
        ((EditText) activate.findViewById(R.id.et_displayname)).setText(name);
        activate.findViewById(R.id.btn_submit).performClick();
        waitForToast("QR Code generated successfully");
        return open(activate, GetQrcodeActivity.class);
    }

    @Test
    public void addBalanceOpensWithTheMinimumAndRefusesLess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.listview_drawer);
        assertEquals("Add Balance", menu.getAdapter().getItem(2));
        // Reaches the screen through the drawer's third entry, so the menu wiring is tested too;
        // the clicked view is null, and both position and id are 2.
        menu.performItemClick(null, 2, 2);
        ICICIActivity add = open(main, ICICIActivity.class);
        waitFor(() -> ((TextView) add.findViewById(R.id.txtnote)).getText().length() > 0);
        assertEquals("Minimum load amount Rs.100 required.", ((TextView) add.findViewById(R.id.txtnote)).getText().toString());

        // Both values are below the minimum of 100: the empty amount and 99.99 must each be
        // refused with the same toast.
        for (String amount : new String[] {"", "99.99"}) {
            request(add, amount);
            assertEquals("Minimum load amount Rs.100 required.", ShadowToast.getTextOfLatestToast());
        }
        // Without a bottom sheet, neither refused amount reached the option sheet.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
    }

    @Test
    public void showQrOpensTheQrOfTheBackendsLink() throws Exception {
        Intent show = choose(openAddBalance(), "150", R.id.tv);
        assertEquals(ShowIciciQrActivity.class.getName(), show.getComponent().getClassName());
        String link = show.getStringExtra("val");
        // The tr parameter must equal the transaction id handed to the QR screen, and the amount
        // is written with two decimals, so 150 becomes 150.00.
        assertEquals("upi://pay?pa=topupportal@icici&pn=TopupPortal&tr=" + show.getStringExtra("b2c_transid") + "&am=150.00&cu=INR", link);
        ShowIciciQrActivity qr = Robolectric.buildActivity(ShowIciciQrActivity.class, show).setup().get();
        // Decoding the displayed image must give back exactly the same link string.
        assertEquals(link, qrOf((ImageView) qr.findViewById(R.id.ivqr)));
    }

    @Test
    public void pollingWaitsWhilePendingThenShowsTheSuccessAndPrintsTheReceipt() {
        ShowIciciQrActivity qr = openQrScreen("150");
        // the first check found it PENDING: still waiting, no result
        assertEquals(View.VISIBLE, qr.findViewById(R.id.lineprogress).getVisibility());
        // No result title in the latest dialog means no result has been shown yet.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1));

        backend.upi.pay(qr.getIntent().getStringExtra("b2c_transid"), "Ravi Kumar", "ravi@okaxis");
        // Five seconds of looper time lets the screen's next status check run after the payment is
        // marked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1) != null);
        String result = latestDialogText();
        assertTrue(result, result.startsWith("TRANSACTION SUCCESS|Transaction Successful\n"));
        // The new balance is 750.50 + 150.00 = 900.50.
        assertTrue(result, result.contains("Paid Amount : 150.00\nNew Balance : 900.50\n\nPayer Name : Ravi Kumar\nPayer VA : ravi@okaxis"));
        assertEquals(View.GONE, qr.findViewById(R.id.lineprogress).getVisibility());

        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PRINT");
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult);
        // The receipt is HTML passed to loadDataWithBaseURL, and the shadow keeps the last data
        // loaded.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>ShyamMobiles</td>") && html.contains("<td>9800000003</td>") && html.contains("<td>SUCCESS</td>")
                && html.contains("<td>Payer Name : Ravi Kumar - Payer VA : ravi@okaxis</td>")
                && html.contains("<td>150.00</td>") && html.contains("<td>900.50</td>"));
    }

    @Test
    public void aSlowStatusServerGetsOneCheckAtATimeAndOneResult() {
        ShowIciciQrActivity qr = openQrScreen("150");
        ShadowPausedAsyncTask.overrideExecutor(null); // from here the checks run in the background, as on a phone
        CountDownLatch slow = new CountDownLatch(1);
        // While the backend is held on the latch, status requests cannot finish during the fifteen
        // seconds advanced below; releasing it afterwards lets every queued check answer at once.
        backend.hold(slow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        backend.upi.pay(qr.getIntent().getStringExtra("b2c_transid"), "Ravi Kumar", "ravi@okaxis");
        slow.countDown();
        backend.hold(null);
        waitFor(() -> true);
        // Counts every dialog shown during the test that carries a result title; a duplicate check
        // delivering a second result would make this 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.textViewtitle1) != null).count());
    }

    @Test
    public void theQrScreenStopsCheckingOnceDestroyed() {
        ActivityController<ShowIciciQrActivity> qr =
                Robolectric.buildActivity(ShowIciciQrActivity.class, choose(openAddBalance(), "150", R.id.tv)).setup();
        qr.destroy();
        backend.hold(new CountDownLatch(0)); // counts the requests, answers at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No request during ten seconds of looper time shows that no check stays scheduled after
        // destroy.
        assertEquals(0, backend.held());
        backend.hold(null);
    }

    @Test
    public void aUpiAppsSuccessIsCheckedWithTheBankAndItsFailureSaysPaymentFailed() {
        ICICIActivity add = openAddBalance();
        Intent chooser = choose(add, "200", R.id.tv2);
        // The chooser wraps the UPI link intent, and its tr parameter is the transaction reference
        // the backend knows.
        Uri link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        String rrn = backend.upi.pay(link.getQueryParameter("tr"), "Ravi Kumar", "ravi@okaxis");
        // The reply follows the UPI app format of key=value pairs joined by "&". The screen still
        // checks with the bank, so the dialog shows the backend's RRN and a balance of 750.50 +
        // 200.00 = 950.50.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=" + rrn + "&responseCode=00&Status=SUCCESS&txnRef=" + link.getQueryParameter("tr")));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1) != null);
        assertTrue(latestDialogText(), latestDialogText().contains("TRANSACTION SUCCESS|"));
        assertTrue(latestDialogText(), latestDialogText().contains("Bank RRN : " + rrn + "\n\nPaid Amount : 200.00\nNew Balance : 950.50"));

        chooser = choose(add, "300", R.id.tv2);
        // A FAILURE reply must leave the balance at 950.50, so the 300 is never credited.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "responseCode=ZD&Status=FAILURE"));
        waitForToast("Payment Failed");
        assertTrue(latestDialogText(), latestDialogText().contains("Load Payment?|Payment Failed|"));
        assertEquals("950.50", backend.account("9800000003").balance.toPlainString());

        chooser = choose(add, "300", R.id.tv2);
        // A cancelled result with no response must also be reported as a failed payment.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_CANCELED, new Intent());
        waitForToast("Payment Failed");
    }

    @Test
    public void aPendingAnswerRetriesTheBankCheckUntilPaid() {
        ICICIActivity add = openAddBalance();
        Intent chooser = choose(add, "120", R.id.tv2);
        // A reply carrying only a PENDING status still leads to a result dialog, titled as
        // pending.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "Status=PENDING"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1) != null);
        assertTrue(latestDialogText(), latestDialogText().startsWith("TRANSACTION PENDING|Transaction Pending\n"));

        backend.upi.pay(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("tr"), "Ravi Kumar", "ravi@okaxis");
        // The payment is marked before RETRY, so the repeated check finds it paid: 750.50 + 120.00
        // = 870.50.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "RETRY");
        waitFor(() -> latestDialogText().startsWith("TRANSACTION SUCCESS|"));
        assertTrue(latestDialogText(), latestDialogText().contains("New Balance : 870.50"));
    }

    @Test
    public void theQrScreenSavesAndSharesTheQrAndItsBackDialogStopsOrChecksWithTheBank() {
        ShowIciciQrActivity qr = openQrScreen("150");
        qr.findViewById(R.id.btn_downloadqr).performClick();
        String saved = latestDialogText();
        assertTrue(saved, saved.startsWith("Download QR Code|QR Code is downloaded at"));
        // Takes the path that follows "downloaded at" up to the next "|", which is the rest of
        // that dialog's message.
        File file = new File(saved.split("downloaded at\\s")[1].split("\\|")[0]);
        assertTrue(file.getPath(), file.getPath().endsWith("/NavJeevanRecharge/QRCodeFolder/qrcode.jpg") && file.length() > 0);

        qr.findViewById(R.id.btn_shareqr).performClick();
        // Sharing goes through a chooser, so the actual send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", share.getAction() + " " + share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/qrcode.jpg"));

        qr.findViewById(R.id.backarrow).performClick();
        // The back arrow asks first, since leaving the screen cancels the status checking.
        assertTrue(latestDialogText().contains("Please do not press back or cancel the application. Checking of status will cancel..."));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Check Status");
        // Nothing has been paid, so checking now reports the transaction as pending.
        waitFor(() -> latestDialogText().contains("Load Payment?|Transaction Pending|"));

        qr.onBackPressed();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go Back");
        assertTrue(qr.isFinishing());
        // Going back finishes the QR screen and also starts Add Balance explicitly.
        assertEquals(ICICIActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrIsGeneratedWhenMissingThenShownAndRenamed() throws Exception {
        GetQrcodeActivity my = myQrNamed("Shyam Mobiles");
        assertEquals("Shyam Mobiles", ((TextView) my.findViewById(R.id.txtqrcodename)).getText().toString());
        // The display name is URL-encoded into pn, so its space becomes %20.
        assertEquals("upi://pay?pa=topup.9800000003@icici&pn=Shyam%20Mobiles&cu=INR", qrOf((ImageView) my.findViewById(R.id.ivqr)));

        my.findViewById(R.id.ic_edit).performClick();
        ActiveQrCodeActivity rename = open(my, ActiveQrCodeActivity.class);
        EditText name = rename.findViewById(R.id.et_displayname);
        assertEquals("Shyam Mobiles", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.btn_submit).performClick();
        // An empty name is refused with an info dialog, and the screen stays open for another try.
        waitFor(() -> latestDialogText().contains("Info|Display name required|"));
        name.setText("Shyam Telecom");
        rename.findViewById(R.id.btn_submit).performClick();
        waitForToast("Display name updated successfully");
        // A successful rename opens a new My QR screen, which must show the new name both in its
        // text and in its QR.
        my = open(rename, GetQrcodeActivity.class);
        assertEquals("Shyam Telecom", ((TextView) my.findViewById(R.id.txtqrcodename)).getText().toString());
        assertEquals("upi://pay?pa=topup.9800000003@icici&pn=Shyam%20Telecom&cu=INR", qrOf((ImageView) my.findViewById(R.id.ivqr)));
    }

    @Test
    public void printPagePaymentAndHistoryOfTheMerchantQr() throws Exception {
        GetQrcodeActivity my = myQrNamed("Shyam Mobiles");
        my.findViewById(R.id.btn_pdfqr).performClick();
        ShowPrintQR print = open(my, ShowPrintQR.class);
        String html = shadowOf((WebView) print.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>Shyam Mobiles</h2>"));
        // The print page embeds the QR as a base64 data URI. The payload is cut out between
        // "base64," and the closing quote, and flag 0 is Base64.DEFAULT.
        byte[] png = android.util.Base64.decode(html.split("base64,")[1].split("\"")[0], 0);
        assertEquals("upi://pay?pa=topup.9800000003@icici&pn=Shyam%20Mobiles&cu=INR",
                qrOf(android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length)));
        print.findViewById(R.id.BTN_ChartCancel).performClick();
        assertTrue(print.isFinishing());

        my.findViewById(R.id.btn_openbhimupi).performClick();
        Intent upiApp = shadowOf(my).getNextStartedActivityForResult().intent;
        // The merchant payment goes to the pa of the intent the app started, and it credits the
        // wallet: 750.50 + 250.00 = 1000.50.
        String rrn = backend.upi.payMerchant(upiApp.getData().getQueryParameter("pa"), "250", "Ravi Kumar", "ravi@okaxis");
        shadowOf(my).receiveResult(upiApp, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=" + rrn + "&Status=SUCCESS").putExtra("txnId", rrn).putExtra("Status", "SUCCESS"));
        assertTrue(latestDialogText(), latestDialogText().contains("Load Wallet|\nTransaction Id : " + rrn));
        assertTrue(latestDialogText(), latestDialogText().contains("Status : SUCCESS|"));
        assertEquals("1000.50", backend.account("9800000003").balance.toPlainString());

        // A second Add Balance request for 150 is left unpaid, so the history holds one paid
        // merchant row and one pending QR row.
        request(openAddBalance(), "150");
        my.findViewById(R.id.btn_requesthist).performClick();
        androidx.recyclerview.widget.RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_Debit);
        waitFor(() -> list.getAdapter() != null);
        // RecyclerView creates its rows only during layout, so it is measured and laid out at a
        // fixed size; 4000 pixels of height leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String rows = text(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are numbered from 1. The paid merchant payment comes first, and the pending QR
        // request follows with 0.00 approved and 150.00 outstanding.
        assertTrue(rows, rows.startsWith("1. ") && rows.contains("\nPayment Type : UPI Merchant QR\nAmount : Rs.250.00\nApprove Amount : Rs.250.00")
                && rows.contains("\nAccount No : ravi@okaxis\n") && rows.contains("Status : SUCCESS|2. "));
        assertTrue(rows, rows.contains("\nPayment Type : UPI QR\nAmount : Rs.150.00\nApprove Amount : Rs.0.00\nOutstanding : Rs.150.00")
                && rows.endsWith("Status : PENDING|"));
    }
}
