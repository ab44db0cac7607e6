/*
 * Checks how NavigationInterceptorDialogPresenterImpl handles the dialog's buttons: a confirm
 * follows the action passed to onCreateView, and a cancel closes the dialog. The recording view
 * keeps the navigation and close calls, in order, as strings, so each case compares the whole call
 * list.
 */
package com.lordalin.es.miwifi.fragments.navigationInterceptor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationInterceptorDialogPresenterTest {

  /** Records the calls that the presenter makes on its view. */
  private static class RecordingView implements NavigationInterceptorDialogView {
    /**
     * Only the outcome calls are recorded; the setup calls do nothing, so they never show in the
     * list.
     */
    final List<String> calls = new ArrayList<>();

    @Override public void initializeViews() { }
    @Override public void initializeListeners() { }
    @Override public void setStyle() { }
    @Override public void setTitle(String message) { }
    @Override public void saveData(String deeplink, String contentUrl) { }
    @Override public void closeDialog() { calls.add("close"); }
    @Override public void navigate(String deeplink) { calls.add("navigate " + deeplink); }
    @Override public void navigateWithLading(String deeplink, String contentUrl) {
      calls.add("landing " + deeplink + " " + contentUrl);
    }
    @Override public void openBrowser(String contentUrl) { calls.add("browser " + contentUrl); }
  }

  /**
   * A new view and presenter for each click, so one case's calls never mix with another's;
   * onCreateView and onButtonClicked get the same deeplink and URL.
   */
  private List<String> click(String action, boolean isConfirm) {
    RecordingView view = new RecordingView();
    NavigationInterceptorDialogPresenter presenter = new NavigationInterceptorDialogPresenterImpl(view);
    presenter.onCreateView("title", action, "smartwifi://devices", "https://example.org/page");
    presenter.onButtonClicked(isConfirm, "smartwifi://devices", "https://example.org/page");
    return view.calls;
  }

  @Test public void confirmFollowsTheAction() {
    // "landing" passes both the deeplink and the URL, "url" only the URL, and "route" only the
    // deeplink.
    assertEquals(List.of("landing smartwifi://devices https://example.org/page"), click("landing", true));
    assertEquals(List.of("browser https://example.org/page"), click("url", true));
    assertEquals(List.of("navigate smartwifi://devices"), click("route", true));
  }

  @Test public void cancelClosesTheDialog() {
    // A cancel gives exactly one call and no navigation.
    assertEquals(List.of("close"), click("landing", false));
  }
}
