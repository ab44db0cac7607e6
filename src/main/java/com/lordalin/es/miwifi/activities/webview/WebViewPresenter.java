package com.lordalin.es.miwifi.activities.webview;

/**
 * Decides what the web content screen does; WebViewActivity reports its events here.
 */
public interface WebViewPresenter {

    void onCreate(String url, String id, int mode);

    void onPageStarted();

    void onPageFinished();

    void shouldOverrideUrlLoading(String scheme, String path);

    void onBackPressed(boolean canGoBack);

    void onReceivedError();

    void onCloseClicked();
}
