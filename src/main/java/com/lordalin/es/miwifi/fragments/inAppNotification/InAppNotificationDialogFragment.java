/*
 * Shows a full-window image notification that is downloaded from a URL passed in the arguments.
 * The presenter sets the theme in onCreate and runs view setup and the image request in
 * onCreateView. Picasso reports the download result to this fragment as a Callback: on success the
 * spinner is hidden, and on failure the dialog removes itself. The close button is the only view
 * given a click listener.
 */
package com.lordalin.es.miwifi.fragments.inAppNotification;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.lordalin.es.miwifi.R;

public class InAppNotificationDialogFragment extends DialogFragment implements InAppNotificationDialogView, View.OnClickListener, Callback {

  /**
   * The Bundle key under which newInstance stores the URL and onCreateView reads it back.
   */
  private static final String ARG_IMAGE_URL = "argImageUrl";
  private InAppNotificationDialogPresenter mPresenter;

  private View mView;
  private ImageView mCloseButtonView;
  private ImageView mBackground;
  private ProgressBar mProgressBar;

  public InAppNotificationDialogFragment() {
    mPresenter = new InAppNotificationDialogPresenterImpl(this);
  }

  /**
   * Create a new message dialog instance.
   *
   * @param imageUrl url of the image to download and show
   * @return New dialog instance
   */
  public static InAppNotificationDialogFragment newInstance(String imageUrl) {
    InAppNotificationDialogFragment fragment = new InAppNotificationDialogFragment();
    Bundle args = new Bundle();
    args.putString(ARG_IMAGE_URL, imageUrl);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Leads to setTheme, which calls DialogFragment's two-argument setStyle. That call takes
    // effect only before the dialog is built, hence onCreate.
    mPresenter.onCreate();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.layout_in_app_notification_dialog, container, false);
    // Bundle.getString returns "" when the URL is missing or null, so newInstance(null) reaches
    // the presenter as "" and no download starts.
    mPresenter.onCreateView(getArguments().getString(ARG_IMAGE_URL, ""));

    return mView;
  }

  @Override public void onClick(View v) {

    mPresenter.onClick();
  }

  @Override public void setTheme() {

    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
  }

  @Override public void initializeViews() {

    mCloseButtonView = (ImageView) mView.findViewById(R.id.im_close);
    mBackground = (ImageView) mView.findViewById(R.id.im_background);
    mProgressBar = (ProgressBar) mView.findViewById(R.id.pb_loading);
  }

  @Override public void initializeListeners() {

    mCloseButtonView.setOnClickListener(this);
  }

  /**
   * This is the interface's no-argument setStyle, separate from DialogFragment's setStyle(int,
   * int) used in setTheme.
   */
  @Override public void setStyle() {

    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override public void setImageUrl(String imageUrl) {

    // Loads asynchronously into mBackground, and the result arrives later through onSuccess or
    // onError on this fragment.
    Picasso.with(getContext()).load(imageUrl).into(mBackground, this);
  }

  @Override public void closeDialog() {
    dismiss();
  }

  @Override public void onSuccess() {
    mProgressBar.setVisibility(View.GONE);
    // Clears the background colour so only the loaded image shows.
    mBackground.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override public void onError() {
    // The callback can arrive after the host has saved its state, when a plain dismiss() would
    // throw IllegalStateException.
    dismissAllowingStateLoss();
  }
}
