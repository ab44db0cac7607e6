package com.lordalin.es.miwifi.fragments.inAppNotification;

/**
 * setTheme is called from onCreate and the rest from onCreateView. setImageUrl only runs after
 * initializeViews, because it loads into the background view.
 */
interface InAppNotificationDialogView {

  /**
   * Indicates to the dialog that the style will be normal and the theme will be the one specified.
   */
  void setTheme();

  /**
   * Initialize the references to all the view components.
   */
  void initializeViews();

  /**
   * Sets up all the view listeners for user interaction.
   */
  void initializeListeners();

  /**
   * Sets up the style of the custom layout.
   */
  void setStyle();

  /**
   * Sets the custom in app notification url given
   */
  void setImageUrl(String imageUrl);

  /**
   * Closes the dialog.
   */
  void closeDialog();
}
