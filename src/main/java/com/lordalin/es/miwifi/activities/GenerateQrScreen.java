/*
 * Shows a QR code that lets another device join a Wi-Fi network. onCreate reads the SSID and
 * PASSWORD extras and, when both are present, formatWiFiInformation builds the WIFI: text through
 * escapeWifiField and paints the encoded matrix into the ImageView. An optional CALLER_ACTIVITY
 * extra replaces the analytics screen name used on entry and by the back button.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

import customViews.TextViewMovistarRegular;

public class GenerateQrScreen extends BaseActivity {

    private String screenName = "ShareWiFiPwdQr";
    //vista con la imagen del QR
    private ImageView imQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_screen);

        imQrCode = (ImageView) findViewById(R.id.imQrCode);
        Intent intent = getIntent();
        // The caller's name replaces the default, so the screen view and the back click are
        // counted under the calling screen.
        if (intent.hasExtra("CALLER_ACTIVITY")) {
            screenName = intent.getStringExtra("CALLER_ACTIVITY");
        }
        AnalyticsManager.sendScreenViewEvent(screenName, this.getClass().getSimpleName());

        if (Flavor.isBrasil()) {
            findViewById(R.id.backButton).setBackground(getResources().getDrawable(R.drawable.ic_action_back_purple));
            ((TextViewMovistarRegular) findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.black));

        }
        if(intent.hasExtra("SSID") && intent.hasExtra("PASSWORD")) {
            formatWiFiInformation(intent.getStringExtra("SSID"), intent.getStringExtra("PASSWORD"));
        }
    }

    /**
     * Builds the Wi-Fi QR text WIFI:S:<ssid>;T:WPA;P:<password>;; with the security type always
     * WPA, then encodes it at 800 by 800.
     */
    private void formatWiFiInformation(String ssid, String password) {
        StringBuilder result = new StringBuilder();
        result.append("WIFI:S:");
        result.append(escapeWifiField(ssid));
        result.append(";").append("T:WPA").append(";");
        result.append("P:").append(escapeWifiField(password)).append(";;");

        try {
            //generamos el qrCode en forma de BitMap
            BitMatrix bitMatrix = new QRCodeWriter().encode(result.toString(), BarcodeFormat.QR_CODE, 800, 800);
            int height = bitMatrix.getHeight();
            int width = bitMatrix.getWidth();
            // One bitmap pixel per matrix cell: black where the cell is set, white otherwise.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            //pintamos la imagen QR
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            imQrCode.setImageBitmap(bmp);

        } catch (WriterException e) {
            // If encoding fails, the ImageView keeps whatever image it already had.
            e.printStackTrace();
        }
    }

    /**
     * Puts a backslash before each backslash, semicolon, comma, colon and double quote, so a;b
     * becomes a\;b. String.valueOf turns a null value into the text null.
     */
    private static String escapeWifiField(String value) {
        StringBuilder escaped = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    public void goBack(View v) {
        AnalyticsManager.sendSimpleClickEvent(screenName, "Back");
        onBackPressed();
    }
}
