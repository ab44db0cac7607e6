package com.lordalin.es.miwifi.fragments.inAppNotification;

/**
 * Contract for the notification dialog. onCreate is called before onCreateView.
 */
interface InAppNotificationDialogPresenter {

  /**
   * Notifies when the creation of the view is about to start.
   * Starts the initialization of the view and loads the given image, if any.
   */
  void onCreateView(String imageUrl);

  /**
   * Notifies when the view is clicked to close the dialog.
   */
  void onClick();

  /**
   * Notifies when the dialog is being created.
   * Call the method to indicate the theme for the dialog.
   */
  void onCreate();
}
