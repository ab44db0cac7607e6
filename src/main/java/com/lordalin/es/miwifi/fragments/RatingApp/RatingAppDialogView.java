package com.lordalin.es.miwifi.fragments.RatingApp;

/**
 * Actions the rating presenter drives. initializeViews must run before initializeListeners, which
 * uses the references it sets.
 */
public interface RatingAppDialogView {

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
   * Executes the action to take the user to the market.
   */
  void goToMarket();
}
