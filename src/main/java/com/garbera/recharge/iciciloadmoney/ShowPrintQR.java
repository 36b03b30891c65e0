/*
 * Encodes the val extra as a QR bitmap and embeds it, as a base64 PNG, into an HTML template from
 * assets together with the HTML-escaped display name, then shows the page in a WebView. Share
 * draws the WebView's whole content into a bitmap and places it on a single PDF page of the same
 * size. It writes that PDF under the app's external Downloads folder and offers it to a share
 * chooser through a FileProvider URI.
 */
package com.garbera.recharge.iciciloadmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garbera.recharge.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Printable merchant QR: the QR of extra "val" under the display name of extra "displayname", filled into the
 * asset indexqr.html. Share saves the page as a one-page PDF and shares it; Cancel closes the screen.
 */
public class ShowPrintQR extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultchart);
        final WebView webViewresult = (WebView) findViewById(R.id.webViewresult);
        webViewresult.getSettings().setLoadWithOverviewMode(true);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The QR is encoded as plain text and compressed losslessly; the quality argument of 100
        // has no effect for PNG.
        new QRGEncoder(getIntent().getStringExtra("val"), null, QRGContents.Type.TEXT, 600).getBitmap()
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        // Each marker word is replaced wherever it appears in the template. A missing name extra
        // becomes the literal text "null" through the "" + concatenation.
        String data = LoadData("indexqr.html")
                .replace("qrname", TextUtils.htmlEncode("" + getIntent().getStringExtra("displayname")))
                .replace("qrimage", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // The image travels inline as base64, so the page needs nothing besides this string.
        webViewresult.loadDataWithBaseURL("./", data, "text/html", "UTF-8", null);

        findViewById(R.id.BTN_ShareChart).setOnClickListener(v -> {
            try {
                // capturePicture records the whole page, not only the visible part, so the bitmap
                // and the PDF page take the content's full size in pixels.
                Picture picture = webViewresult.capturePicture();
                Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(bitmap));
                PdfDocument document = new PdfDocument();
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create());
                // Painted white before the bitmap, so transparent parts of the capture print as
                // white.
                page.getCanvas().drawColor(Color.WHITE);
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                // App-specific external storage needs no storage permission, and every share
                // overwrites the same file name.
                File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "NavJeevanRecharge/QRCodeFolder");
                folder.mkdirs();
                File pdf = new File(folder, "myqrcode.pdf");
                FileOutputStream out = new FileOutputStream(pdf);
                document.writeTo(out);
                out.close();
                document.close();
                Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The authority must match the provider declared in the manifest, and its paths
                // must cover this folder; otherwise getUriForFile throws IllegalArgumentException,
                // which the catch below reports.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.garbera.recharge.provider", pdf));
                intent.setType("application/pdf");
                // Lets the receiving app read the content URI without any storage access of its
                // own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share with..."));
            } catch (Exception ex) {
                // A failure in the capture, the write or the share ends here with the exception
                // text in a toast; a PDF that was already written stays on disk.
                ex.printStackTrace();
                Toast.makeText(this, "Something wrong: " + ex, Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.BTN_ChartCancel).setOnClickListener(v -> finish());
    }

    /**
     * Reads a whole asset into a String, using the platform default charset and a buffer sized by
     * available(). On any error it returns an empty string, which leaves the WebView blank.
     */
    private String LoadData(String inFile) {
        try (InputStream stream = getAssets().open(inFile)) {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
