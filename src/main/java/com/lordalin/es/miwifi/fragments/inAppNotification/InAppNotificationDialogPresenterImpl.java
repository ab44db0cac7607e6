/*
 * Drives the notification dialog for its view. onCreate only sets the theme, onCreateView sets up
 * views, listeners and style, then requests the image, and a click closes the dialog.
 */
package com.lordalin.es.miwifi.fragments.inAppNotification;

public class InAppNotificationDialogPresenterImpl implements InAppNotificationDialogPresenter {

  private InAppNotificationDialogView mView;

  public InAppNotificationDialogPresenterImpl(InAppNotificationDialogView view) {
    mView = view;
  }

  @Override public void onCreate() {

    mView.setTheme();
  }

  @Override public void onCreateView(String imageUrl) {

    mView.initializeViews();
    mView.initializeListeners();
    mView.setStyle();
    // "" is the fragment's default for a missing URL, so in that case the view is set up but no
    // image is requested.
    if (!imageUrl.equals("")) {
      mView.setImageUrl(imageUrl);
    }
  }

  @Override public void onClick() {
    mView.closeDialog();
  }
}
