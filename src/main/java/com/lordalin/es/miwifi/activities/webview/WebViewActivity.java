/*
 * Hosts a WebView for a URL passed in the intent and leaves every decision to
 * WebViewPresenterImpl, acting only as the WebViewView it calls back. onCreate hands the URL, an
 * analytics id and a launch mode to the presenter, which binds views, configures the WebView and
 * loads the page or closes. WebViewClient callbacks are forwarded to the presenter, which toggles
 * the progress bar, a snapshot image and the WebView's visibility around each load. smartwifi
 * links end the screen, either returning the link as a result or routing it through
 * DeepLinkEngine, depending on which static launcher opened the activity.
 */
package com.lordalin.es.miwifi.activities.webview;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.BaseActivity;
import com.lordalin.es.miwifi.activities.ConnectedMapMainLanding;
import com.lordalin.es.miwifi.logic.DeepLinkEngine;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.util.ImageUtils;

public class WebViewActivity extends BaseActivity implements WebViewView {

    private WebView mWebView;
    private LinearLayout mProgress;
    private ImageView mClonedView;
    /**
     * Built with this activity as its view; page, back and close events are forwarded to it, and
     * it answers through the WebViewView methods below.
     */
    private WebViewPresenter mPresenter = new WebViewPresenterImpl(this);

    /**
     * Launch modes carried in MODE_PARAM: BACKGROUND when started for a result, FOREGROUND when
     * started directly; the presenter compares the mode against 0 and 1.
     */
    private static final int BACKGROUND = 0;
    private static final int FOREGROUND = 1;

    private static final String URL_PARAM = "url_param";
    private static final String ID_PARAM = "id_param";
    private static final String MODE_PARAM = "mode_param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Extras are read without a null check, so the activity must be started with extras, as
        // both launchers do; a missing URL defaults to "", which makes the presenter close at once
        // with RESULT_CANCELED, and a missing mode defaults to BACKGROUND.
        mPresenter.onCreate(getIntent().getExtras().getString(URL_PARAM, ""), getIntent().getExtras().getString(ID_PARAM, ""), getIntent().getExtras().getInt(MODE_PARAM, BACKGROUND));
    }

    @Override
    public void finish() {
        // Close, back, error and deep-link exits all end in finish, so each of them slides the
        // screen out to the top.
        overridePendingTransition(R.anim.slide_without_anim, R.anim.slide_out_top);
        super.finish();
    }

    @Override
    public void bindViews() {
        mWebView = (WebView) findViewById(R.id.wv_container);
        mClonedView = (ImageView) findViewById(R.id.im_cloned);
        mProgress = (LinearLayout) findViewById(R.id.ll_loading);
    }

    @Override
    public void configureWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPresenter.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPresenter.onPageFinished();
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                String message = "Problem with Security";
                builder.setMessage(message);
                builder.setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                mPresenter.shouldOverrideUrlLoading(uri.getScheme(), uri.getPath());
                // Returning true only for smartwifi links keeps the WebView from loading the
                // custom scheme; other URLs load normally while the presenter covers the page with
                // a snapshot.
                return Uri.parse(url).getScheme().equals("smartwifi");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is reported for failures of any resource, not only the main page,
                // and each failure closes the screen with RESULT_CANCELED.
                mPresenter.onReceivedError();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport, this fits pages zoomed out to the screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Exposes logEvent and setUserProperty to page scripts under the name
        // AnalyticsWebInterface.
        mWebView.addJavascriptInterface(new AnalyticsWebInterface(), AnalyticsWebInterface.NAME);
    }

    @Override
    public void loadContent(String urlBase) {
        mWebView.loadUrl(urlBase);
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideClonedImage() {
        mClonedView.setVisibility(View.GONE);
    }

    @Override
    public void showClonedImage() {
        mClonedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void createClonedImage() {
        // Snapshot of the page shown now, used to cover the WebView while the next page loads;
        // onPageFinished hides it again.
        mClonedView.setImageBitmap(ImageUtils.getBitmapFromView(mWebView));
    }

    @Override
    public void navigateToPreviousPage() {
        mWebView.goBack();
    }

    @Override
    public void sendResultCanceled() {
        AnalyticsManager.sendWebViewClosedEvent();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void sendResultOk() {
        AnalyticsManager.sendWebViewClosedEvent();
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void sendOpenWebViewEvent(String id) {
        AnalyticsManager.sendWebViewOpenedEvent(id);
    }

    @Override
    public void navigateToLink(String urlDeepLink) {
        Intent intent = new Intent(WebViewActivity.this, ConnectedMapMainLanding.class);
        intent.putExtra("action", "route");
        intent.putExtra("deeplink", urlDeepLink);
        // The intent targets ConnectedMapMainLanding with action "route" and the link, and is
        // handed to DeepLinkEngine before this screen closes; the presenter uses this in
        // FOREGROUND mode, where no caller waits for a result.
        DeepLinkEngine.getInstance().handleLink(intent, WebViewActivity.this);
        finish();
    }

    @Override
    public void sendLinkResult(String deeplinkUrl) {
        Intent result = new Intent();
        result.putExtra("action", "route");
        result.putExtra("deeplink", deeplinkUrl);
        // Result code FOREGROUND is 1, the value of Activity.RESULT_FIRST_USER, so the caller can
        // tell a deep link from RESULT_OK (-1) and RESULT_CANCELED (0) and read action and
        // deeplink from the data.
        setResult(FOREGROUND, result);
        finish();
    }

    @Override
    public void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        // INVISIBLE rather than GONE keeps the WebView's space in the layout while the snapshot is
        // shown.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super is not called: the presenter either steps back in the page history or closes with
        // RESULT_OK.
        mPresenter.onBackPressed(mWebView.canGoBack());
    }

    /**
     * Takes a View so that it can be wired as the click handler of the close control.
     */
    public void onCloseClicked(View v) {
        mPresenter.onCloseClicked();
    }

    /**
     * Opens in FOREGROUND mode, so smartwifi links are routed directly instead of being returned
     * to the caller.
     */
    public static void openWebViewActivity(Activity from, String url, String id) {
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra(URL_PARAM, url);
        intent.putExtra(ID_PARAM, id);
        intent.putExtra(MODE_PARAM, FOREGROUND);
        from.startActivity(intent, ActivityOptions.makeCustomAnimation(from, R.anim.slide_in_top, R.anim.slide_without_anim).toBundle());
    }

    public static void openWebViewActivityForResult(Activity from, String url, String id) {
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra(URL_PARAM, url);
        intent.putExtra(ID_PARAM, id);
        intent.putExtra(MODE_PARAM, BACKGROUND);
        // Request code 2; the caller's onActivityResult receives RESULT_OK, RESULT_CANCELED, or
        // code 1 with a deep link in the data.
        from.startActivityForResult(intent, 2, ActivityOptions.makeCustomAnimation(from, R.anim.slide_in_top, R.anim.slide_without_anim).toBundle());
    }
}
