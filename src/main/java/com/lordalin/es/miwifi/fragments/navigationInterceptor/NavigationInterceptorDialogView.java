package com.lordalin.es.miwifi.fragments.navigationInterceptor;

public interface NavigationInterceptorDialogView {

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
   * Closes the dialog.
   */
  void closeDialog();

  /**
   * navigate, navigateWithLading and openBrowser each close the dialog and hand off to
   * DeepLinkEngine.
   */
  void navigate(String deeplink);

  void navigateWithLading(String deeplink, String contentUrl);

  void setTitle(String message);

  /**
   * Stores the values that are returned with the next click.
   */
  void saveData(String deeplink, String contentUrl);

  void openBrowser(String contentUrl);
}
