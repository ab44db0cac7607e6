package com.lordalin.es.miwifi.fragments.RatingApp;

/**
 * Presenter contract for the rating dialog. It keeps the button decision out of the fragment.
 */
public interface RatingAppDialogPresenter {

  /**
   * Notifies when the creation of the view is about to start.
   * Starts the initialization of the view.
   */
  void onCreateView();

  /**
   * Notifies when one of the buttons of the dialog is clicked.
   *
   * @param isMarket True if the market button is clicked, false otherwise.
   */
  void onButtonClicked(boolean isMarket);
}
