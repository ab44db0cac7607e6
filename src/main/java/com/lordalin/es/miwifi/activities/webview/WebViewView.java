/*
 * Actions the presenter calls on the web content screen: set up the views and the web view, load
 * content, show or hide the progress, the web view and a cloned image, navigate back or to a link,
 * and send results or an open event to the caller.
 */
package com.lordalin.es.miwifi.activities.webview;

/**
 * What the web content screen can do, as called by its presenter.
 */
public interface WebViewView {

    void bindViews();

    void configureWebView();

    void loadContent(String urlBase);

    void showProgress();

    void hideProgress();

    void hideClonedImage();

    void showClonedImage();

    void createClonedImage();

    void navigateToPreviousPage();

    void sendResultCanceled();

    void sendResultOk();

    void sendOpenWebViewEvent(String id);

    void navigateToLink(String urlDeepLink);

    void sendLinkResult(String deeplinkUrl);

    void showWebView();

    void hideWebView();
}
