package com.lordalin.es.miwifi.fragments.navigationInterceptor;

/**
 * onCreateView must run before onButtonClicked, since it stores the action that decides where
 * confirm goes.
 */
public interface NavigationInterceptorDialogPresenter {

  /**
   * Notifies when the creation of the view is about to start.
   * Starts the initialization of the view.
   */
  void onCreateView(String message, String action, String deeplink, String contentUrl);

  /**
   * Notifies when one of the buttons of the dialog is clicked.
   * @param isConfirm True if the confirm button is clicked, false otherwise.
   */
  void onButtonClicked(boolean isConfirm, String deeplink, String contentUrl);
}
