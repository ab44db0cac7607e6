/*
 * Shows a two-button rating prompt and leaves the decisions to RatingAppDialogPresenterImpl.
 * onCreateView inflates the layout, then the presenter drives setup through the
 * RatingAppDialogView callbacks. Each click is reduced to a market-or-not flag, and the presenter
 * answers with goToMarket or closeDialog.
 */
package com.lordalin.es.miwifi.fragments.RatingApp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.RatingManager;

public class RatingAppDialogFragment extends DialogFragment implements RatingAppDialogView, View.OnClickListener {

  private RatingAppDialogPresenter mPresenter;

  private TextView mLaterButton;
  private TextView mMarketButton;
  private View mView;

  public RatingAppDialogFragment() {
    // Built in the constructor so every instance has a presenter before any lifecycle callback,
    // including instances the framework recreates through this no-argument constructor.
    mPresenter = new RatingAppDialogPresenterImpl(this);
  }

  /**
   * Create a new dialog button instance
   */
  public static DialogFragment newInstance() {
    return new RatingAppDialogFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // mView must be assigned before the presenter runs, because initializeViews looks up the
    // buttons inside it.
    mView = inflater.inflate(R.layout.layout_rating_app_dialog, container, false);

    mPresenter.onCreateView();

    return mView;
  }

  @Override public void initializeViews() {

    mLaterButton = (TextView) mView.findViewById(R.id.tv_later);
    mMarketButton = (TextView) mView.findViewById(R.id.tv_market);
  }

  @Override public void initializeListeners() {

    mLaterButton.setOnClickListener(this);
    mMarketButton.setOnClickListener(this);
  }

  @Override public void setStyle() {

    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override public void closeDialog() {
    dismiss();
  }

  @Override public void goToMarket() {

    // The version is recorded as rated before leaving. dismiss() only schedules the removal, so
    // the fragment still has a context when startMarketIntent runs.
    RatingManager.updateLastVersionRated();
    dismiss();
    startMarketIntent();
  }

  private void startMarketIntent() {
    // Tries the store app's market scheme with this app's package name as the id. If no activity
    // handles it, ActivityNotFoundException falls back to the web store page for the same id.
    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } catch (ActivityNotFoundException e) {
      Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
      startActivity(new Intent(Intent.ACTION_VIEW, webUri));
    }
  }

  @Override public void onClick(final View view) {

    // Only the market button maps to true, so the later button closes the dialog.
    mPresenter.onButtonClicked(view.getId() == R.id.tv_market);
  }
}
