/*
 * Shows a web page in a full activity, taking its address from the SECURITY_URL extra or, if that
 * is missing, from ABOUT_URL with a toolbar title from HEADER_EXTRA. A full-screen loading dialog
 * covers the page until a load finishes without being redirected. Every followed link is reloaded
 * through checkPdfUrl so that PDF documents open in an embedded viewer.
 */
package com.lordalin.es.miwifi.activities.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.WifiRequiredAppCompatActivity;

import customViews.TextViewMovistarRegular;

public class CustomWebView extends WifiRequiredAppCompatActivity {

    private boolean isRedirected;

    TextViewMovistarRegular toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web_view);
        toolbarTitle = (TextViewMovistarRegular) findViewById(R.id.toolbar_title);

        if (Flavor.isBrasil()) {
            ((ImageView) findViewById(R.id.backButton)).setImageDrawable(getResources().getDrawable(R.drawable.ic_action_back_purple));
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
        }

        // Declared final so that the WebViewClient below can cancel it once a page is ready.
        final Dialog waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        waitForItDialog.show();

        Intent intent = getIntent();

        String url = intent.getStringExtra("SECURITY_URL");

        if (url == null) {
            url = intent.getStringExtra("ABOUT_URL");
            toolbarTitle.setText(intent.getStringExtra("HEADER_EXTRA"));
            // Only the ABOUT_URL path gets the PDF rewrite; a SECURITY_URL is loaded as given.
            url = checkPdfUrl(url);
        }

        WebView myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // isRedirected keeps the dialog up across redirects: a followed link sets it after
        // loadUrl, so the finish of the page being left does not cancel the dialog, and the next
        // onPageStarted clears it so that the new page's finish does.
        myWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView  view, String url, Bitmap favicon) {
                isRedirected = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView  view, String url) {
                view.loadUrl(checkPdfUrl(url));
                isRedirected = true;
                // Returning true stops the WebView from loading the original URL, since loadUrl
                // above has already started the rewritten one.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isRedirected && waitForItDialog.isShowing()) {
                    Log.d("CustomWebView-URL", "page finished, cancel dialog");
                    waitForItDialog.cancel();
                }
            }
        });
        myWebView.loadUrl(url);

        Log.d("CustomWebView-URL", url);
    }

    // PDFs are shown through the Google Drive embedded viewer
    private String checkPdfUrl(String url) {
        // An address ending in .pdf, or in .pdf followed by that exact utm_source query, becomes
        // the viewer address with the original URL appended unencoded as its url parameter; any
        // other address is returned unchanged.
        if (url.endsWith(".pdf?utm_source=AppSW") || url.endsWith(".pdf")) {
            url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
            Log.d("CustomWebView-URL", "PDF check OK");
        }
        return url;
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
