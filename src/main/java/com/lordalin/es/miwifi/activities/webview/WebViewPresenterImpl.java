/*
 * Makes the web screen's decisions while WebViewActivity only applies them. It loads the URL, or
 * cancels when the URL is empty, and toggles progress, snapshot and page visibility around each
 * load. It turns smartwifi links into a result or a direct navigation according to the mode saved
 * in onCreate, so onCreate must run before any link is handled.
 */
package com.lordalin.es.miwifi.activities.webview;

public class WebViewPresenterImpl implements WebViewPresenter {

    private WebViewView mView;
    private int mMode;

    public WebViewPresenterImpl(WebViewView view) {
        mView = view;
    }

    @Override
    public void onCreate(String url, String id, int mode) {
        mMode = mode;
        mView.bindViews();
        mView.configureWebView();
        mView.sendOpenWebViewEvent(id);

        if (url.equals("")) {
            mView.sendResultCanceled();
        } else {
            mView.loadContent(url);
        }
    }

    @Override
    public void onPageStarted() {
        mView.showProgress();
    }

    @Override
    public void onPageFinished() {
        mView.hideProgress();
        mView.hideClonedImage();
        mView.showWebView();
    }

    @Override
    public void shouldOverrideUrlLoading(String scheme, String path) {
        if (scheme.equals("smartwifi")) {
            String[] params = path.split("/");

            if (params.length > 1){
                // mode 0: opened for result, mode 1: opened directly
                if (mMode == 0) {
                    mView.sendLinkResult(params[1]);
                } else if (mMode == 1) {
                    mView.navigateToLink(params[1]);
                }
            }
        } else {
            createAndShowClonedImage();
        }
    }

    @Override
    public void onBackPressed(boolean canGoBack) {
        if (canGoBack) {
            // The snapshot is taken before goBack so that the current page stays visible until the
            // previous one finishes loading.
            createAndShowClonedImage();
            mView.navigateToPreviousPage();
        } else {
            mView.sendResultOk();
        }
    }

    @Override
    public void onReceivedError() {
        mView.sendResultCanceled();
    }

    @Override
    public void onCloseClicked() {
        mView.sendResultOk();
    }

    private void createAndShowClonedImage() {
        mView.createClonedImage();
        mView.showClonedImage();
        mView.hideWebView();
    }
}
