/*
 * Routes the rating dialog's calls to its view. View creation runs view lookup, then listeners,
 * then styling, and a market click goes to the store while any other click closes the dialog.
 */
package com.lordalin.es.miwifi.fragments.RatingApp;

public class RatingAppDialogPresenterImpl implements RatingAppDialogPresenter {

  private final RatingAppDialogView mView;

  public RatingAppDialogPresenterImpl(RatingAppDialogView view) {
    mView = view;
  }

  @Override public void onCreateView() {

    mView.initializeViews();
    mView.initializeListeners();
    mView.setStyle();
  }

  @Override public void onButtonClicked(boolean isMarket) {

    if (isMarket) {
      mView.goToMarket();
    } else {
      mView.closeDialog();
    }
  }
}
