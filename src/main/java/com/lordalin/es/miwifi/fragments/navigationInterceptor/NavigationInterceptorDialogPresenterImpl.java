/*
 * Chooses what the interceptor dialog does on a click. It reads the action string once in
 * onCreateView into two flags, then dispatches each click on those flags.
 */
package com.lordalin.es.miwifi.fragments.navigationInterceptor;

public class NavigationInterceptorDialogPresenterImpl implements NavigationInterceptorDialogPresenter {

  private NavigationInterceptorDialogView mView;

  /**
   * Set only in onCreateView and never reset, so they describe the action given when the view was
   * first created.
   */
  private boolean isLanding = false;
  private boolean isExternalLink = false;

  public NavigationInterceptorDialogPresenterImpl(NavigationInterceptorDialogView view) {
    mView = view;
  }

  @Override public void onCreateView(String message, String action, String deeplink, String contentUrl) {

    mView.initializeViews();
    mView.initializeListeners();
    mView.setStyle();
    mView.setTitle(message);
    // The else-if keeps at most one flag true. For example, "landing" sets isLanding and "url"
    // sets isExternalLink, while any other value, including "", leaves both false.
    if (action.equals("landing")) {
      isLanding = true;
    } else if (action.equals("url")) {
      isExternalLink = true;
    }
    mView.saveData(deeplink, contentUrl);
  }

  @Override public void onButtonClicked(boolean isConfirm, String deeplink, String contentUrl) {

    // With both flags false a confirmation routes by deeplink alone. Cancel always just closes the
    // dialog.
    if (isConfirm) {
      if (isLanding) {
        mView.navigateWithLading(deeplink, contentUrl);
      } else if (isExternalLink) {
        mView.openBrowser(contentUrl);
      } else {
        mView.navigate(deeplink);
      }
    } else {
      mView.closeDialog();
    }
  }
}
