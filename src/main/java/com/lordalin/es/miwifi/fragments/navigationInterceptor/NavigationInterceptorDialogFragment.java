/*
 * Asks the user to confirm before leaving for a destination described by the arguments title,
 * action, deeplink and contentUrl. The presenter reads the action once in onCreateView to choose
 * the navigation kind, and asks the fragment to keep deeplink and contentUrl in fields. On a click
 * the fragment hands those fields back, and the presenter picks closeDialog, navigate,
 * navigateWithLading or openBrowser. The three navigation methods pass the destination to
 * DeepLinkEngine along with the host activity.
 */
package com.lordalin.es.miwifi.fragments.navigationInterceptor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.DeepLinkEngine;

public class NavigationInterceptorDialogFragment extends DialogFragment implements NavigationInterceptorDialogView, View.OnClickListener {

  private static final String ARG_TITLE = "argTitle";
  private static final String ARG_ACTION = "argAction";
  private static final String ARG_DEEPLINK = "argDeeplink";
  private static final String ARG_CONTENT_URL = "argContentUrl";

  private NavigationInterceptorDialogPresenter mPresenter;

  private View mView;
  private TextView mMessageView;
  private TextView mCancelButton;
  private TextView mConfirmButton;
  /**
   * Filled by saveData during onCreateView. Listeners are attached in that same call, so a click
   * always sees these values.
   */
  private String mDeepLink;
  private String mContentUrl;

  public NavigationInterceptorDialogFragment() {
    this.mPresenter = new NavigationInterceptorDialogPresenterImpl(this);
  }

  /**
   * Create a new dialog button instance
   *
   * @param title The title of the dialog
   * @return New dialog instance
   */
  public static DialogFragment newInstance(String title, String action, String deeplink, String contentUrl) {
    NavigationInterceptorDialogFragment fragment = new NavigationInterceptorDialogFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TITLE, title);
    args.putString(ARG_ACTION, action);
    args.putString(ARG_DEEPLINK, deeplink);
    args.putString(ARG_CONTENT_URL, contentUrl);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.layout_navigation_interceptor_dialog, container, false);

    // Each missing or null argument arrives as "". A null action therefore becomes "", which the
    // presenter treats as a plain route.
    mPresenter.onCreateView(getArguments().getString(ARG_TITLE, ""), getArguments().getString(ARG_ACTION, ""),
                            getArguments().getString(ARG_DEEPLINK, ""), getArguments().getString(ARG_CONTENT_URL, ""));

    return mView;
  }

  @Override public void initializeViews() {

    mMessageView = (TextView) mView.findViewById(R.id.tv_title);
    mCancelButton = (TextView) mView.findViewById(R.id.tv_cancel);
    mConfirmButton = (TextView) mView.findViewById(R.id.tv_confirm);
  }

  @Override public void initializeListeners() {

    mCancelButton.setOnClickListener(this);
    mConfirmButton.setOnClickListener(this);
  }

  @Override public void setStyle() {

    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override public void closeDialog() {
    dismiss();
  }

  /**
   * Builds an Intent that carries only extras, with action "route" and the deeplink, for
   * DeepLinkEngine to interpret. Because dismiss() is asynchronous, getActivity() still returns
   * the host here.
   */
  @Override public void navigate(String deeplink) {
    dismiss();
    Intent intent = new Intent();
    intent.putExtra("action", "route");
    intent.putExtra("deeplink", deeplink);
    DeepLinkEngine.getInstance().handleLink(intent, this.getActivity());
  }

  /**
   * Same as navigate but tagged "landing", and it also carries the content URL.
   */
  @Override public void navigateWithLading(String deeplink, String contentUrl) {
    dismiss();
    Intent intent = new Intent();
    intent.putExtra("action", "landing");
    intent.putExtra("deeplink", deeplink);
    intent.putExtra("contentUrl", contentUrl);
    DeepLinkEngine.getInstance().handleLink(intent, this.getActivity());
  }

  @Override public void setTitle(String message) {
    mMessageView.setText(message);
  }

  @Override public void saveData(String deeplink, String contentUrl) {
    this.mDeepLink = deeplink;
    this.mContentUrl = contentUrl;
  }

  @Override public void openBrowser(String contentUrl) {
    // Hands the content URL to DeepLinkEngine with the type "url". Here the dismissal comes after
    // the hand-off.
    DeepLinkEngine.HandledRightNow(getActivity(), "url", contentUrl, null);
    dismiss();
  }

  @Override public void onClick(View v) {

    // Confirm maps to true and cancel to false. The stored fields are passed back because the
    // presenter keeps no copy of them.
    mPresenter.onButtonClicked(v.getId() == R.id.tv_confirm, mDeepLink, mContentUrl);
  }
}
