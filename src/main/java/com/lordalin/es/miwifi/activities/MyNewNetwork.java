/*
 * Shows the current profile's main, guest and Wi-Fi Plus network names and passwords, lets the
 * user change them or switch the guest network on the router, and offers to share credentials as
 * text or as a QR code. onCreate binds the views and base-port lists, and fillData copies the
 * profile into them. Each edit dialog, given a changed and valid value, runs
 * ChangeMyWifiSomethingAsyncTask, which writes to the router off the UI thread, updates and
 * persists the profile, and waits for the phone to rejoin if it was on the changed network. The
 * task's result either refreshes the views, opens an error screen or shows a manual reconnect
 * dialog. onResume rechecks permissions, Wi-Fi state and profile, and offline mode blocks every
 * edit while stored data stays visible.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.adapters.MyNewNetworkRecyclerViewBasePortAdapter;
import com.lordalin.es.miwifi.adapters.MyNewNetworkRecyclerViewBasePortFeaturesAdapter;
import com.lordalin.es.miwifi.adapters.OfflineModeRecyclerViewBasePortAdapter;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.preferences.RouterDates;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslNewColombiaV2WebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.AnalyticsConstants;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PasswordUtil;
import com.lordalin.es.miwifi.util.PermissionsUtil;
import com.lordalin.es.miwifi.util.Wifi;
import com.lordalin.snlib.SmartNotifLib;

import customViews.TextViewMovistarBold;
import customViews.TextViewMovistarRegular;

import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Activity whose views mirror currentProfile: after a router change or a reload, the views are set
 * again from the profile's getters, not from what the user typed.
 */
public class MyNewNetwork extends BaseActivity {
	private static final String LOG_TAG = "MyNewNetworkActivity";

	/**
	 * Matches any string with at least one listed punctuation character anywhere in it, thanks to
	 * the leading and trailing ".*": "abc!" matches, "abc1" does not.
	 */
	static public Pattern specialChar = Pattern.compile(".*[`~!@#$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*");

	/**
	 * Request codes passed to startActivityForResult by the password-changed splash screens;
	 * onActivityResult maps them back to which network's credentials to share.
	 */
	private static final int WIFI_REQUEST_CODE = 0;
	private static final int GUEST_REQUEST_CODE = 1;
	private static final int WIFI_PLUS_REQUEST_CODE = 2;

	/**
	 * Read from the "arg_offline_mode" intent extra and also set to true by checkWifiAndProfile.
	 * When true, the edit entry points return early, the guest switch is disabled, and
	 * startActivity forwards the value to every activity it opens.
	 */
	private boolean offlineMode = false;

	private SwitchCompat guestWifiSwitch;
	private TextView mainWifiGuestSsidTextView;
	private TextView mainWifiGuestPasswordTextView;
	private TextView mainWifiSsidTextView;
	private TextView mainWifiPasswordTextView;
	private TextView mainWifiPlusSsidTextView;
	private TextView mainWifiPlusPasswordTextView;
	private RelativeLayout rlHidePwBtn;
	private RelativeLayout rlHidePwGuestBtn;
	private RelativeLayout rlHidePwPlusBtn;

	private ImageButton ibWifiGuestTitle;
	private RelativeLayout guestPart01;
	private RelativeLayout guestPart02;
	private View guestWifiView;

	private Profile currentProfile;
	private ImageView wifiPwStrength;
	private ImageView wifiPlusPwStrength;
	private ImageView wifiGuestPwStrength;

	/**
	 * Set to true only by switchStatusChanged in this class and cleared by the task's
	 * onPostExecute. The wait dialog's back-key handler reacts only while it is true.
	 */
	private boolean processing = false;
	/**
	 * Records that the back key was pressed once while processing; the next press closes every
	 * activity and ends the process.
	 */
	private boolean backPressed = false;
	private Dialog waitForItDialog;
	/**
	 * Static, so one field is shared by all instances. The Wi-Fi Plus name dialog reuses
	 * changeWifiNameDialog and the Wi-Fi Plus password dialog reuses changeWifiPasswordDialog, so
	 * only the most recently opened one is held.
	 */
	static Dialog changeWifiNameDialog;
	static Dialog changeWifiPasswordDialog;
	static Dialog changeGuestWifiNameDialog;
	static Dialog changeGuestWifiPasswordDialog;
	/**
	 * Warning shown when the new guest password equals the main Wi-Fi password. It is rebuilt each
	 * time showGuestWifiPasswordDialog runs.
	 */
	Dialog guestPasswordWarningDialog = null;
	Dialog shareOptionsDialog = null;
	/**
	 * Toggle state for each eye button. It starts false, and showHide*Password flips it together
	 * with the transformation method and the icon.
	 */
	private boolean isWifiPwVisible = false;
	private boolean isWifiGuestPwVisible = false;
	private boolean isWifiPlusPwVisible = false;
	/**
	 * Set by summonManuallyConnectDialog so that, once the user has rejoined by hand and the
	 * activity resumes, processComingFromManualWifiReconnect reloads both Wi-Fi configurations
	 * from the router.
	 */
	private boolean comingFromManualWifiReconnect = false;

	// activity working mode, read from the intent
	public static final String MODE_EXTRA = "MODE";            // flag for intent
	public static final int FULL_WIFI_MODE = 0;              // flag for full wifi mode

	private int activityMode = FULL_WIFI_MODE;                  // default


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Held for the whole activity. processComingFromManualWifiReconnect later replaces its
		// Wi-Fi objects in place rather than fetching a new profile.
		currentProfile = MyWifiApplication.getCurrentProfile();

		setContentView(R.layout.activity_my_new_network);

		// Without extras the field keeps its false default. checkWifiAndProfile in onResume may
		// still switch offline mode on later.
		if (getIntent().getExtras() != null) {
			offlineMode = getIntent().getExtras().getBoolean("arg_offline_mode", false);
		}
		comingFromManualWifiReconnect = false;
		// Falls back to FULL_WIFI_MODE when the extra is absent.
		activityMode = getIntent().getIntExtra(MODE_EXTRA, FULL_WIFI_MODE);

		guestWifiSwitch = findViewById(R.id.guestWifiSwitch);
		mainWifiGuestSsidTextView = findViewById(R.id.tvWifiGuestTitle);
		mainWifiGuestPasswordTextView = findViewById(R.id.tvWifiGuestPassTitle);
		mainWifiSsidTextView = findViewById(R.id.tvWifiNameTitle);
		mainWifiPasswordTextView = findViewById(R.id.tvWifiPassTitle);
		mainWifiPlusSsidTextView = findViewById(R.id.tvWifiPlusTitle);
		mainWifiPlusPasswordTextView = findViewById(R.id.tvWifiPlusPassTitle);
		rlHidePwBtn = findViewById(R.id.rlHidePwBtn);
		rlHidePwGuestBtn = findViewById(R.id.rlHidePwGuestBtn);
		rlHidePwPlusBtn = findViewById(R.id.rlHidePwPlusBtn);
		guestWifiView = findViewById(R.id.guestWifiView);
		ibWifiGuestTitle = findViewById(R.id.ibWifiGuestTitle);
		guestPart01 = findViewById(R.id.rlGuestWifiName);
		guestPart02 = findViewById(R.id.rlGuestWifiPwd);
		wifiPwStrength = findViewById(R.id.wifiPwStrength);
		wifiPlusPwStrength = findViewById(R.id.wifiPlusPwStrength);
		wifiGuestPwStrength = findViewById(R.id.wifiGuestPwStrength);

		AnalyticsManager.sendScreenViewEvent("MyNetwork", getClass().getSimpleName());

		// These three results are discarded; the same counts are read again below when offline
		// mode is off.
		Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI);
		Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI_PLUS);
		Devices.getInstance().getConnectedDevicesCount(ConnectionType.ETHERNET);

		TextView tvConnectedDevices;
		// In offline mode the device-count labels keep their layout text and only the status bar
		// changes colour.
		if (!offlineMode) {
			tvConnectedDevices = findViewById(R.id.newWifiConnectedDevicesCount);
			// getQuantityString takes the count twice: once to choose the plural form and once as
			// the format argument, so 1 selects the singular string and prints "1".
			tvConnectedDevices.setText(getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short, Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI), Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI)));
			tvConnectedDevices = findViewById(R.id.newEthernetConnectedDevicesCount);
			tvConnectedDevices.setText(getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short, Devices.getInstance().getConnectedDevicesCount(ConnectionType.ETHERNET), Devices.getInstance().getConnectedDevicesCount(ConnectionType.ETHERNET)));
			tvConnectedDevices = findViewById(R.id.newWifiPlusConnectedDevicesCount);
			tvConnectedDevices.setText(getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short, Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI_PLUS), Devices.getInstance().getConnectedDevicesCount(ConnectionType.WIFI_PLUS)));
		} else {
			// Offline mode is also marked by the lighter grey status bar, the same call
			// checkWifiAndProfile makes when it turns offline mode on.
			showGreyStatusBar();
		}

		RouterAccess routerAccess = RouterAccess.getInstance();
		// The Wi-Fi Plus section is hidden only when online and the router is known to lack it.
		// With a null RouterAccess it stays visible, and in offline mode showOffLineModeUI decides
		// instead.
		if (!offlineMode && routerAccess != null && !routerAccess.hasWifiPlus()) {
			View myWifiPlusInfo = findViewById(R.id.my_new_network_wifi_plus);
			myWifiPlusInfo.setVisibility(View.GONE);
		}

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager (this);
		final RecyclerView rvBasePorts = findViewById(R.id.rvNewBasePortView);
		rvBasePorts.setLayoutManager(layoutManager);
		// Nested scrolling is turned off on both lists so they move with the enclosing scroll view
		// instead of scrolling on their own.
		rvBasePorts.setNestedScrollingEnabled(false);

		RecyclerView.LayoutManager baseLayoutManager = new LinearLayoutManager (this);
		RecyclerView rvFeaturesBasePorts = findViewById(R.id.rvNewBasePortFeatureView);
		rvFeaturesBasePorts.setLayoutManager(baseLayoutManager);
		rvFeaturesBasePorts.setNestedScrollingEnabled(false);

		// check if at least one BasePort is online
		if (currentProfile.isAnyAmpliConnected()) {
			if (!offlineMode) {
				// Online mode uses the interactive adapter; offline mode uses an adapter that also
				// receives the whole profile. Both get only the online base ports.
				MyNewNetworkRecyclerViewBasePortAdapter adapter = new MyNewNetworkRecyclerViewBasePortAdapter(this, currentProfile.getOnlineBasePortList());
				rvBasePorts.setAdapter(adapter);
			} else {
				rvBasePorts.setAdapter(new OfflineModeRecyclerViewBasePortAdapter (this, currentProfile.getOnlineBasePortList(), currentProfile));
			}

			MyNewNetworkRecyclerViewBasePortFeaturesAdapter feOnAdapter;
			// The features list is shown in both modes and is built from the same online base-port
			// list.
			feOnAdapter = new MyNewNetworkRecyclerViewBasePortFeaturesAdapter(this, currentProfile.getOnlineBasePortList());
			rvFeaturesBasePorts.setAdapter(feOnAdapter);

		} else {
			// If all BasePorts are offline, I don't want to display lists
			rvBasePorts.setVisibility(View.GONE);
			rvFeaturesBasePorts.setVisibility(View.GONE);
		}

		// Runs last, after every view field has been bound, because fillData and showOffLineModeUI
		// dereference them.
		fillData();
	}

	// grey lighter status bar
	private void showGreyStatusBar() {
		Window window = this.getWindow();

		// setStatusBarColor exists only from API 21. On older devices the bar keeps its theme
		// colour.
		if (Build.VERSION.SDK_INT >= 21){
			window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.even_lighter_gray2));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a wait dialog left open by a running change task, so it is not left showing on
		// a destroyed activity's window.
		dismissWaitDialog();
	}

	/**
	 * Copies names, ellipsized passwords and strength icons for all three networks from
	 * currentProfile into the views, and shows or hides the guest section to match the profile's
	 * guest flag. It runs at creation and again after a router reload.
	 */
	private void fillData() {

		String mainWifiPassword = currentProfile.getNormalWifi().getWifiPassword();
		String guestPassword = currentProfile.getNormalWifi().getWifiGuestPassword();
		String plusPassword =  currentProfile.getWifi5G().getWifiPassword();

		// The listener is removed before setChecked so that setting the stored state does not fire
		// switchStatusChanged and send a router change. showOffLineModeUI on the next line
		// attaches it again, but only when not offline.
		guestWifiSwitch.setOnCheckedChangeListener(null);
		guestWifiSwitch.setChecked(currentProfile.getNormalWifi().isWifiGuestOn());
		showOffLineModeUI();

		mainWifiGuestSsidTextView.setText(currentProfile.getNormalWifi().getWifiGuestSsid());
		mainWifiGuestPasswordTextView.setText(PasswordUtil.ellipsizePassword(guestPassword));
		// Besides the icon, setPasswordStrengthImage sends an analytics event, so each fillData
		// call emits one strength event per network.
		setPasswordStrengthImage(guestPassword, wifiGuestPwStrength, AnalyticsConstants.WifiType.GuestWiFi);

		mainWifiSsidTextView.setText(currentProfile.getNormalWifi().getWifiSsid());
		mainWifiPasswordTextView.setText(PasswordUtil.ellipsizePassword(mainWifiPassword));

		setPasswordStrengthImage(mainWifiPassword, wifiPwStrength, AnalyticsConstants.WifiType.Wifi);

		mainWifiPlusSsidTextView.setText(currentProfile.getWifi5G().getWifiSsid());
		mainWifiPlusPasswordTextView.setText(PasswordUtil.ellipsizePassword(plusPassword));
		setPasswordStrengthImage(plusPassword,wifiPlusPwStrength, AnalyticsConstants.WifiType.WiFiPlus);

		// The four guest views always share one visibility state, VISIBLE or GONE, here, in
		// switchStatusChanged and after an SSID change.
		if (currentProfile.getNormalWifi().isWifiGuestOn()) {
			guestWifiView.setVisibility(View.VISIBLE);
			ibWifiGuestTitle.setVisibility(View.VISIBLE);
			guestPart01.setVisibility(View.VISIBLE);
			guestPart02.setVisibility(View.VISIBLE);

		} else {
			guestWifiView.setVisibility(View.GONE);
			ibWifiGuestTitle.setVisibility(View.GONE);
			guestPart01.setVisibility(View.GONE);
			guestPart02.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK opens the share dialog. The flags come from the request code:
		// WIFI_REQUEST_CODE gives (false, false) for the main network, GUEST_REQUEST_CODE gives
		// (true, false) and WIFI_PLUS_REQUEST_CODE gives (false, true).
		if (resultCode == Activity.RESULT_OK) {
			launchShare(requestCode == GUEST_REQUEST_CODE,requestCode == WIFI_PLUS_REQUEST_CODE);
		}
	}

	/**
	 * Listener target for the guest switch. It marks processing so the wait dialog's back-key
	 * guard applies, then asks the router to enable or disable the guest network according to the
	 * switch's new state.
	 */
	public void switchStatusChanged(View v) {
		final SwitchCompat guestSwitch = findViewById(R.id.guestWifiSwitch);
		processing = true;
		// The switch state is passed as the string "true" or "false", and doInBackground parses it
		// back with Boolean.valueOf.
		new ChangeMyWifiSomethingAsyncTask(WhatToChange.ENABLE_WIFI_GUEST) {
			@Override protected void onPostExecute(ChangeResult changeResult) {
				super.onPostExecute(changeResult);

				// The guest views change only on OK. For other results the base onPostExecute,
				// already run by super, shows the error screen or reconnect dialog and this block
				// does nothing.
				if (ChangeResult.OK.equals(changeResult)) {
					if (guestSwitch.isChecked()) {
						AnalyticsManager.sendSimpleClickEvent("MyNetwork", "CreateGuestWiFi");
						AnalyticsManager.setProperty("GUEST_WIFI", "ACTIVE");
						// Reads SSID and password from the profile because enabling may have built
						// a guest SSID and generated a 12-character password in doInBackground.
						mainWifiGuestSsidTextView.setText(currentProfile.getNormalWifi().getWifiGuestSsid());
						mainWifiGuestPasswordTextView.setText(PasswordUtil.ellipsizePassword(currentProfile.getNormalWifi().getWifiGuestPassword()));
						guestWifiView.setVisibility(View.VISIBLE);
						ibWifiGuestTitle.setVisibility(View.VISIBLE);
						guestPart01.setVisibility(View.VISIBLE);
						guestPart02.setVisibility(View.VISIBLE);
					} else {
						AnalyticsManager.sendSimpleClickEvent("MyNetwork", "DesactivateGuestWiFi");
						AnalyticsManager.setProperty("GUEST_WIFI", "DESACTIVATED");
						guestWifiView.setVisibility(View.GONE);
						ibWifiGuestTitle.setVisibility(View.GONE);
						guestPart01.setVisibility(View.GONE);
						guestPart02.setVisibility(View.GONE);
					}
				}
			}
		}.execute(Boolean.valueOf(guestSwitch.isChecked()).toString());
	}

	/**
	 * Each View overload has the click-handler signature and does nothing in offline mode. The
	 * no-argument versions build and show the dialogs.
	 */
	public void changeWifiNameDialog(View v){
		if (!offlineMode) {
			changeWifiNameDialog();
		}
	}

	public void changeWifiPasswordDialog(View v){
		if (!offlineMode) {
			changeWifiPasswordDialog();
		}
	}

	public void changeWifiGuestNameDialog(View v){
		if (!offlineMode) {
			changeWifiGuestNameDialog();
		}
	}

	public void changeWifiGuestPasswordDialog(View v){
		if (!offlineMode) {
			changeWifiGuestPasswordDialog();
		}
	}

	public void changeWifiPlusNameDialog(View v){
		if (!offlineMode) {
			changeWifiPlusNameDialog();
		}
	}

	public void changeWifiPlusPasswordDialog(View v){
		if (!offlineMode) {
			changeWifiPlusPasswordDialog();
		}
	}

	/**
	 * Builds the main network name editor. Accept appears only for non-empty text. An unchanged
	 * name just closes the dialog, an invalid one opens the validation-failure screen, and
	 * otherwise the SSID change task runs.
	 */
	public void changeWifiNameDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditWiFiName");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditWiFiName");

		// A new Dialog is created on every call and stored in the static field that the listeners
		// below dismiss.
		changeWifiNameDialog = new Dialog(this, R.style.customDialogStyle);
		changeWifiNameDialog.setContentView(R.layout.my_wifi_wifi_name_dialog);

		final EditText editText = changeWifiNameDialog.findViewById(R.id.editTextName);
		editText.setText(currentProfile.getNormalWifi().getWifiSsid());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				// Because && binds tighter than ||, this reads (key event present and Enter) or
				// IME action Done. A Done action with a null KeyEvent still hides the keyboard.
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		// Captured when the dialog opens, so later comparisons use the name from that moment, not
		// whatever the profile holds later.
		final String previousSSID = currentProfile.getNormalWifi().getWifiSsid();

		Button btnCancel = changeWifiNameDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeWifiNameDialog.dismiss();
			}
		});

		final Button btnAccept = changeWifiNameDialog.findViewById(R.id.btnAccept);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				// An empty field hides Accept, so a blank SSID can never be submitted from this
				// dialog.
				if (text != null && !text.toString().isEmpty()) {
					btnAccept.setVisibility(View.VISIBLE);
				} else {
					btnAccept.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeWifiName");

				// Submitting the same name skips validation and the router call and only closes
				// the dialog.
				if (!previousSSID.equals(editText.getText().toString())) {

					// On a validation failure the method returns before dismissing, so the dialog
					// stays open behind the error screen for another try.
					if (!Wifi.isValidSsid(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_SSID) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								// Stores the time of the change under the "SSID:" key for the
								// current profile. Each change type below uses its own key.
								RouterDates.persistDiagnosisDateForCurrentProfile("SSID:", new DateTime().getMillis());
								mainWifiSsidTextView.setText(currentProfile.getNormalWifi().getWifiSsid());
								// After a rename with the guest network on, doInBackground turns
								// it off on the router, so the switch is unchecked without its
								// listener firing. The listener is then attached again so later
								// taps work.
								guestWifiSwitch.setOnCheckedChangeListener(null);
								guestWifiSwitch.setChecked(false);
								guestWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(CompoundButton b, boolean s) {
										switchStatusChanged(guestWifiSwitch);
									}
								});
								guestWifiView.setVisibility(View.GONE);
								ibWifiGuestTitle.setVisibility(View.GONE);
								guestPart01.setVisibility(View.GONE);
								guestPart02.setVisibility(View.GONE);
							}
							// Closes in every outcome, including errors, after the base
							// onPostExecute has already dismissed the wait dialog.
							changeWifiNameDialog.dismiss();

						}
					}.execute(editText.getText().toString());
				} else {
					changeWifiNameDialog.dismiss();
				}
			}
		});
		changeWifiNameDialog.show();
	}

	/**
	 * Password editor for the main network. Accept works only from 8 characters on, a strength
	 * label updates while typing, and a successful change opens the green confirmation screen,
	 * whose OK result leads to sharing.
	 */
	public void changeWifiPasswordDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditWiFiPwd");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditWiFiPwd");

		changeWifiPasswordDialog = new Dialog(this, R.style.customDialogStyle);
		changeWifiPasswordDialog.setContentView(R.layout.my_wifi_wifi_password_dialog);

		final EditText editText = changeWifiPasswordDialog.findViewById(R.id.editTextPassword);

		//port colombia
		if (currentProfile.getRouterManufacturer().equals(RouterManufacturer.VDSL_MITRASTAR_CO_V2)) {
			// For this Colombian router model the first tip gets a model-specific text and the
			// second tip is hidden.
			TextViewMovistarRegular tip = changeWifiPasswordDialog.findViewById(R.id.tvWifiPasswordDialogText);
			tip.setText(R.string.wifi_password_tip_co_v2);
			tip = changeWifiPasswordDialog.findViewById(R.id.tvWifiPasswordDialogText02);
			tip.setVisibility(View.GONE);
		}

		editText.setText(currentProfile.getNormalWifi().getWifiPassword());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		final ImageView passwordStrength = changeWifiPasswordDialog.findViewById(R.id.ivPasswordStrength);
		final TextViewMovistarBold strengthText = changeWifiPasswordDialog.findViewById(R.id.tvPasswordStrength);
		final String previousPassword = currentProfile.getNormalWifi().getWifiPassword();
		// Shows the strength of the stored password before anything is typed.
		setPasswordDialogImage(previousPassword, strengthText, passwordStrength);

		Button btnCancel = changeWifiPasswordDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeWifiPasswordDialog.dismiss();
			}
		});

		final Button confirm = changeWifiPasswordDialog.findViewById(R.id.btnAccept);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				String pwd = text.toString();
				// Seven characters, for example, leave Accept visible but grey and unclickable and
				// show the empty strength image; eight or more turn it green, clickable and rated.
				if (text != null && !pwd.isEmpty() && text.length() >= 8) {
					confirm.setTextColor(getResources().getColor(R.color.pine_green));
					confirm.setVisibility(View.VISIBLE);
					confirm.setClickable(true);
					strengthText.setVisibility(View.VISIBLE);
					setPasswordDialogImage(pwd, strengthText, passwordStrength);

				} else {
					confirm.setTextColor(getResources().getColor(R.color.lightest_gray));
					confirm.setClickable(false);
					strengthText.setVisibility(View.GONE);
					passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.no_strength));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeWifiPwd");

				// Only a changed password sends analytics, validates and contacts the router; the
				// same password just closes the dialog.
				if (!previousPassword.equals(editText.getText().toString())) {
					// Sent before validation, so a rejected password is still counted. For a
					// strong main password the event name is "ChangeWiFiPwdStrong".
					sendPasswordEvent("Change", AnalyticsConstants.WifiType.Wifi, PasswordUtil.getStrength(editText.getText().toString()));

					if (!Wifi.isValidPassword(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_PASSWORD) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								RouterDates.persistDiagnosisDateForCurrentProfile("PWD:", new DateTime().getMillis());
								mainWifiPasswordTextView.setText(PasswordUtil.ellipsizePassword(currentProfile.getNormalWifi().getWifiPassword()));
								// The strength icon is rated from the typed text, which matches
								// the profile's new password once the change succeeded.
								setPasswordStrengthImage(editText.getText().toString(), wifiPwStrength, AnalyticsConstants.WifiType.Wifi);
								Intent intent = new Intent(MyNewNetwork.this, WifiPasswordChangedGreenSplashScreen.class);
								// The confirmation screen's RESULT_OK comes back to
								// onActivityResult with WIFI_REQUEST_CODE and opens sharing for
								// the main network.
								startActivityForResult(intent, WIFI_REQUEST_CODE);
							}
							changeWifiPasswordDialog.dismiss();
						}
					}.execute(editText.getText().toString());
				} else {
					changeWifiPasswordDialog.dismiss();
				}
			}
		});


		changeWifiPasswordDialog.show();
	}

	/**
	 * Guest network name editor. It follows changeWifiNameDialog but writes the guest SSID and
	 * changes neither the switch nor the guest views' visibility.
	 */
	public void changeWifiGuestNameDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditGuestWiFiName");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditGuestWiFiName");

		changeGuestWifiNameDialog = new Dialog(this, R.style.customDialogStyle);
		changeGuestWifiNameDialog.setContentView(R.layout.my_wifi_guest_wifi_name_dialog);

		final EditText editText = changeGuestWifiNameDialog.findViewById(R.id.editText);
		editText.setText(currentProfile.getNormalWifi().getWifiGuestSsid());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		final String previousGuestSSID = currentProfile.getNormalWifi().getWifiGuestSsid();

		Button btnCancel = changeGuestWifiNameDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeGuestWifiNameDialog.dismiss();
			}
		});

		// Accept is shown only for non-empty text, like the main name dialog; no minimum length is
		// checked here beyond what Wi-Fi.isValidSsid enforces on submit.
		final Button confirm = changeGuestWifiNameDialog.findViewById(R.id.btnAccept);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				if (text != null && !text.toString().isEmpty()) {
					confirm.setVisibility(View.VISIBLE);
				} else {
					confirm.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeGuestWifiName");

				if (!previousGuestSSID.equals(editText.getText().toString())) {

					if (!Wifi.isValidSsid(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_GUEST_SSID) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								// The guest SSID change is recorded under its own "GUEST_SSID:"
								// key.
								RouterDates.persistDiagnosisDateForCurrentProfile("GUEST_SSID:", new DateTime().getMillis());
								mainWifiGuestSsidTextView.setText(currentProfile.getNormalWifi().getWifiGuestSsid());
							}
							changeGuestWifiNameDialog.dismiss();
						}
					}.execute(editText.getText().toString());
				} else {
					changeGuestWifiNameDialog.dismiss();
				}
			}
		});
		changeGuestWifiNameDialog.show();
	}

	/**
	 * Guest password editor, with the same 8-character rule and strength display as the main one,
	 * plus a warning when the guest password would equal the main password.
	 */
	public void changeWifiGuestPasswordDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditGuestWiFiPwd");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditGuestWiFiPwd");

		changeGuestWifiPasswordDialog = new Dialog(this, R.style.customDialogStyle);
		changeGuestWifiPasswordDialog.setContentView(R.layout.my_wifi_guest_wifi_password_dialog);

		final EditText editText = changeGuestWifiPasswordDialog.findViewById(R.id.editText);
		editText.setText(currentProfile.getNormalWifi().getWifiGuestPassword());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		final ImageView passwordStrength = changeGuestWifiPasswordDialog.findViewById(R.id.ivGuestPasswordStrength);
		final TextViewMovistarBold strengthText = changeGuestWifiPasswordDialog.findViewById(R.id.tvGuestPasswordStrength);
		final String previousGuestPassword = currentProfile.getNormalWifi().getWifiGuestPassword();
		setPasswordDialogImage(previousGuestPassword, strengthText, passwordStrength);

		Button btnCancel = changeGuestWifiPasswordDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeGuestWifiPasswordDialog.dismiss();
			}
		});

		final Button confirm = changeGuestWifiPasswordDialog.findViewById(R.id.btnAccept);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				String pwd = text.toString();
				if (text != null && !text.toString().isEmpty() && text.length() >= 8) {
					confirm.setTextColor(getResources().getColor(R.color.pine_green));
					confirm.setVisibility(View.VISIBLE);
					confirm.setClickable(true);
					strengthText.setVisibility(View.VISIBLE);
					setPasswordDialogImage(pwd, strengthText, passwordStrength);
				} else {
					confirm.setTextColor(getResources().getColor(R.color.lightest_gray));
					confirm.setClickable(false);
					strengthText.setVisibility(View.GONE);
					passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.no_strength));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeGuestWifiPwd");

				// Checked before the unchanged test: a guest password identical to the main Wi-Fi
				// password closes this dialog and opens the warning instead of changing anything.
				if (currentProfile.getNormalWifi().getWifiPassword().equals(editText.getText().toString())) {
					changeGuestWifiPasswordDialog.dismiss();
					showGuestWifiPasswordDialog(editText.getText().toString());
				} else if (!previousGuestPassword.equals(editText.getText().toString())) {
					sendPasswordEvent("Change", AnalyticsConstants.WifiType.GuestWiFi, PasswordUtil.getStrength(editText.getText().toString()));

					if (!Wifi.isValidPassword(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_GUEST_PASSWORD) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								RouterDates.persistDiagnosisDateForCurrentProfile("GUEST_PWD:", new DateTime().getMillis());
								mainWifiGuestPasswordTextView.setText(PasswordUtil.ellipsizePassword(currentProfile.getNormalWifi().getWifiGuestPassword()));
								setPasswordStrengthImage(editText.getText().toString(), wifiGuestPwStrength, AnalyticsConstants.WifiType.GuestWiFi);

								Intent intent = new Intent(MyNewNetwork.this, GuestWifiPasswordChangedGreenSplashScreen.class);
								// GUEST_REQUEST_CODE makes the confirmation screen's OK open
								// sharing for the guest network.
								startActivityForResult(intent, GUEST_REQUEST_CODE);
							}
							changeGuestWifiPasswordDialog.dismiss();
						}
					}.execute(editText.getText().toString());
				} else {
					changeGuestWifiPasswordDialog.dismiss();
				}
			}
		});

		changeGuestWifiPasswordDialog.show();
	}

	/**
	 * Warning for a guest password equal to the main one. Cancel reopens the guest password
	 * editor, which starts again from the stored guest password. Continue validates the given
	 * password and runs the guest password change with it.
	 */
	private void showGuestWifiPasswordDialog(final String password) {
		guestPasswordWarningDialog = new Dialog(this, R.style.customDialogStyle);
		guestPasswordWarningDialog.setContentView(R.layout.guest_password_warning_dialog);
		guestPasswordWarningDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				guestPasswordWarningDialog.dismiss();
				changeWifiGuestPasswordDialog(view);
			}
		});
		guestPasswordWarningDialog.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validation happens only on Continue, so the warning can appear for a password
				// that is then rejected.
				if (!Wifi.isValidPassword(password)) {
					AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

					Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return;
				}
				new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_GUEST_PASSWORD) {
					@Override protected void onPostExecute(ChangeResult changeResult) {
						super.onPostExecute(changeResult);

						if (ChangeResult.OK.equals(changeResult)) {
							RouterDates.persistDiagnosisDateForCurrentProfile("GUEST_PWD:", new DateTime().getMillis());
							mainWifiGuestPasswordTextView.setText(PasswordUtil.ellipsizePassword(currentProfile.getNormalWifi().getWifiGuestPassword()));
							setPasswordStrengthImage(password,wifiGuestPwStrength, AnalyticsConstants.WifiType.GuestWiFi);
							Intent intent = new Intent(MyNewNetwork.this, GuestWifiPasswordChangedGreenSplashScreen.class);
							startActivityForResult(intent, GUEST_REQUEST_CODE);
						}
						// The warning closes after the task finishes, whatever the result. On
						// success the confirmation screen has already been started.
						guestPasswordWarningDialog.dismiss();
					}
				}.execute(password);
			}
		});
		guestPasswordWarningDialog.show();
	}

	/**
	 * Wi-Fi Plus name editor. It reuses the main name dialog's layout and its static field, so
	 * while it is open changeWifiNameDialog refers to this dialog.
	 */
	public void changeWifiPlusNameDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditWiFiPlusName");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditWiFiPlusName");

		changeWifiNameDialog = new Dialog(this, R.style.customDialogStyle);
		changeWifiNameDialog.setContentView(R.layout.my_wifi_wifi_name_dialog);

		final EditText editText = changeWifiNameDialog.findViewById(R.id.editTextName);
		editText.setText(currentProfile.getWifi5G().getWifiSsid());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		// The previous name is the Wi-Fi Plus SSID, so submitting it unchanged only closes the
		// dialog.
		final String previousSSID = currentProfile.getWifi5G().getWifiSsid();

		Button btnCancel = changeWifiNameDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeWifiNameDialog.dismiss();
			}
		});

		final Button confirm = changeWifiNameDialog.findViewById(R.id.btnAccept);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				if (text != null && !text.toString().isEmpty()) {
					confirm.setVisibility(View.VISIBLE);
				} else {
					confirm.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeWifiPlusName");

				if (!previousSSID.equals(editText.getText().toString())) {

					if (!Wifi.isValidSsid(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_PLUS_SSID) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								RouterDates.persistDiagnosisDateForCurrentProfile("PLUS_SSID:", new DateTime().getMillis());
								// Only the Wi-Fi Plus SSID label changes; the guest network is not
								// touched for this band.
								mainWifiPlusSsidTextView.setText(currentProfile.getWifi5G().getWifiSsid());
							}
							changeWifiNameDialog.dismiss();
						}
					}.execute(editText.getText().toString());
				} else {
					changeWifiNameDialog.dismiss();
				}
			}
		});
		changeWifiNameDialog.show();
	}

	/**
	 * Wi-Fi Plus password editor. It reuses the main password layout and field, without the
	 * Colombian tip change, and updates the Wi-Fi Plus password in the profile.
	 */
	public void changeWifiPlusPasswordDialog(){
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "EditWiFiPlusPwd");
		AnalyticsManager.sendPopUpEvent("MyNetwork", "EditWiFiPlusPwd");

		changeWifiPasswordDialog = new Dialog(this, R.style.customDialogStyle);
		changeWifiPasswordDialog.setContentView(R.layout.my_wifi_wifi_password_dialog);
		
		final EditText editText = changeWifiPasswordDialog.findViewById(R.id.editTextPassword);
		editText.setText(currentProfile.getWifi5G().getWifiPassword());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		final ImageView passwordStrength = changeWifiPasswordDialog.findViewById(R.id.ivPasswordStrength);
		final TextViewMovistarBold strengthText = changeWifiPasswordDialog.findViewById(R.id.tvPasswordStrength);
		final String previousPassword = currentProfile.getWifi5G().getWifiPassword();
		setPasswordDialogImage(previousPassword, strengthText, passwordStrength);

		Button btnCancel = changeWifiPasswordDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Cancel");
				changeWifiPasswordDialog.dismiss();
			}
		});

		final Button confirm = changeWifiPasswordDialog.findViewById(R.id.btnAccept);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
				String pwd = text.toString();
				if (text != null && !text.toString().isEmpty() && text.length() >= 8) {
					confirm.setTextColor(getResources().getColor(R.color.pine_green));
					confirm.setVisibility(View.VISIBLE);
					confirm.setClickable(true);
					strengthText.setVisibility(View.VISIBLE);
					setPasswordDialogImage(pwd, strengthText, passwordStrength);
				} else {
					confirm.setTextColor(getResources().getColor(R.color.lightest_gray));
					confirm.setClickable(false);
					strengthText.setVisibility(View.GONE);
					passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.no_strength));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OK");
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ChangeWifiPlusPwd");

				if (!previousPassword.equals(editText.getText().toString())) {
					sendPasswordEvent("Change", AnalyticsConstants.WifiType.WiFiPlus, PasswordUtil.getStrength(editText.getText().toString()));

					if (!Wifi.isValidPassword(editText.getText().toString())) {
						AnalyticsManager.sendErrorEvent("personalizarError", "MyNetwork");

						Intent intent = new Intent(MyNewNetwork.this, PinkSSIDorPasswordValidationFail.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return;
					}

					new ChangeMyWifiSomethingAsyncTask(WhatToChange.CHANGE_WIFI_PLUS_PASSWORD) {
						@Override protected void onPostExecute(ChangeResult changeResult) {
							super.onPostExecute(changeResult);

							if (ChangeResult.OK.equals(changeResult)) {
								RouterDates.persistDiagnosisDateForCurrentProfile("PLUS_PWD:", new DateTime().getMillis());
								mainWifiPlusPasswordTextView.setText(PasswordUtil.ellipsizePassword(currentProfile.getWifi5G().getWifiPassword()));
								setPasswordStrengthImage(editText.getText().toString(), wifiPlusPwStrength, AnalyticsConstants.WifiType.WiFiPlus);
								Intent intent = new Intent(MyNewNetwork.this, WifiPasswordChangedGreenSplashScreen.class);
								// WIFI_PLUS_REQUEST_CODE makes the confirmation screen's OK open
								// sharing for Wi-Fi Plus, although it shares the same confirmation
								// screen as the main network.
								startActivityForResult(intent, WIFI_PLUS_REQUEST_CODE);
							}
							changeWifiPasswordDialog.dismiss();
						}
					}.execute(editText.getText().toString());
				} else {
					changeWifiPasswordDialog.dismiss();
				}
			}
		});
		changeWifiPasswordDialog.show();

	}

	/**
	 * Share buttons for the three networks. Each passes the flag pair that launchShare maps to one
	 * network.
	 */
	public void shareWiFiPass(View v) {
		launchShare(false,false);
	}

	public void shareGuestPass(View v) {
		launchShare(true,false);
	}

	public void shareWifiPlusPass(View v) {
		launchShare(false,true);
	}

	/**
	 * Picks the SSID and password to share, logs the action, then either sends them straight to
	 * the system share chooser (Argentina flavor) or shows a dialog offering text sharing or a QR
	 * code screen.
	 */
	public void launchShare(final boolean isGuest, final boolean isWifiPlus) {
		shareOptionsDialog = new Dialog(this, R.style.customDialogStyle);

		shareOptionsDialog.setContentView(R.layout.share_credentials_dialog);
		final Button btnOk = shareOptionsDialog.findViewById(R.id.btnOK);
		String ssidString;
		String passwordString;
		// Flag pairs: (true, false) is guest, (false, true) is Wi-Fi Plus, and every other pair,
		// including (true, true), falls through to the main network.
		if (isGuest && !isWifiPlus) {
			Logtrust.log(Logtrust.Action.SHARE_GUEST, null);
			AnalyticsManager.sendPopUpEvent("MyNetwork", "ShareGuestWiFiPwd");
			ssidString = currentProfile.getNormalWifi().getWifiGuestSsid();
			passwordString = currentProfile.getNormalWifi().getWifiGuestPassword();
		} else if (isWifiPlus && !isGuest) {
			Logtrust.log(Logtrust.Action.SHARE_5_WIFI, null);
			AnalyticsManager.sendPopUpEvent("MyNetwork", "ShareWiFiPlusPwd");
			ssidString = currentProfile.getWifi5G().getWifiSsid();
			passwordString = currentProfile.getWifi5G().getWifiPassword();
		} else {
			Logtrust.log(Logtrust.Action.SHARE_24_WIFI, null);
			AnalyticsManager.sendPopUpEvent("MyNetwork", "ShareWiFiPwd");
			ssidString = currentProfile.getNormalWifi().getWifiSsid();
			passwordString = currentProfile.getNormalWifi().getWifiPassword();
		}
		// Final copies are needed because the anonymous listeners below capture them.
		final String ssid = ssidString;
		final String password = passwordString;

		// In the Argentina flavor the options dialog is created but never shown, and the chooser
		// opens at once with text built from share_pass_desc filled with SSID and password.
		if (Flavor.isArgentina()) {
			Intent sharePasswordIntent = new Intent(Intent.ACTION_SEND);
			sharePasswordIntent.setType("text/plain");

			if (isGuest && !isWifiPlus) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareGuestWiFiPwdNative");
				sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT,String.format(getString(R.string.share_pass_desc),ssid,password));
				startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_guest_wifi_via)));
			} else if (isWifiPlus && !isGuest) {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPlusPwdNative");
				sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT,String.format(getString(R.string.share_pass_desc),ssid,password));
				startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_wifi_via)));
			} else {
				AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPwdNative");
				sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT,String.format(getString(R.string.share_pass_desc),ssid,password));
				startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_wifi_via)));
			}
		} else {

			((RadioGroup) shareOptionsDialog.findViewById(R.id.rgShareOptions)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					btnOk.setClickable(true);
					btnOk.setTextColor(MyNewNetwork.this.getApplication().getResources().getColor(R.color.pine_green));
				}
			});

			shareOptionsDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareOptionsDialog.dismiss();
				}
			});

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The text option sends the same chooser intent as the Argentina branch; the
					// QR option opens GenerateQrScreen with SSID, password and a caller tag.
					if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbSendCredentials)).isChecked()) {
						Intent sharePasswordIntent = new Intent(Intent.ACTION_SEND);
						sharePasswordIntent.setType("text/plain");

						if (isGuest && !isWifiPlus) {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareGuestWiFiPwdNative");
							sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
							startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_guest_wifi_via)));
						} else if (isWifiPlus && !isGuest) {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPlusPwdNative");
							sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
							startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_wifi_via)));
						} else {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPwdNative");
							sharePasswordIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
							startActivity(Intent.createChooser(sharePasswordIntent, getResources().getString(R.string.share_wifi_via)));
						}
					} else if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbGenerateQr)).isChecked()) {

						// The tag starts as the guest value and is replaced for Wi-Fi Plus and
						// main. Wi-Fi Plus is tested first, so (true, true) produces the Wi-Fi
						// Plus tag here even though the shared SSID is the main network's.
						String callerActivity = "ShareGuestWiFiPwdQr";
						if (isWifiPlus) {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPlusPwdQr");
							callerActivity = "ShareWiFiPlusPwdQr";
						} else if (isGuest) {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareGuestWiFiPwdQr");
						} else {
							AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPwdQr");
							callerActivity = "ShareWiFiPwdQr";
						}

						Intent intent = new Intent(MyNewNetwork.this, GenerateQrScreen.class);
						intent.putExtra("SSID", ssid).putExtra("PASSWORD", password).putExtra("CALLER_ACTIVITY", callerActivity);
						startActivity(intent);
					}

					// The dialog closes after OK whichever option was chosen, and also when
					// neither is checked.
					shareOptionsDialog.dismiss();
				}
			});

			shareOptionsDialog.show();
		}
	}


	/**
	 * HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
	 * masks it again; the eye icon swaps between ic_eye_off and ic_eye to match.
	 */
	public void showHidePassword(View v) {
		if (!isWifiPwVisible) {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShowWiFiPwd");
			mainWifiPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			findViewById(R.id.hidePwBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye_off));
			isWifiPwVisible = true;
		} else {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "HideWiFiPwd");
			mainWifiPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			findViewById(R.id.hidePwBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye));
			isWifiPwVisible = false;
		}
	}

	/**
	 * Same toggle for the guest password, with its own flag and eye button.
	 */
	public void showHideGuestPassword(View v) {
		if (!isWifiGuestPwVisible) {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShowGuestWiFiPwd");
			mainWifiGuestPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			findViewById(R.id.hidePwGuestBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye_off));
			isWifiGuestPwVisible = true;
		}
		else {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "HideGuestWiFiPwd");
			mainWifiGuestPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			findViewById(R.id.hidePwGuestBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye));
			isWifiGuestPwVisible = false;
		}
	}

	/**
	 * Same toggle for the Wi-Fi Plus password, with its own flag and eye button.
	 */
	public void showHidePlusPassword(View v) {
		if (!isWifiPlusPwVisible) {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShowWiFiPlusPwd");
			mainWifiPlusPasswordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			findViewById(R.id.hidePwPlusBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye_off));
			isWifiPlusPwVisible = true;
		}
		else {
			AnalyticsManager.sendSimpleClickEvent("MyNetwork", "HideWiFiPlusPwd");
			mainWifiPlusPasswordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			findViewById(R.id.hidePwPlusBtn).setBackground(getResources().getDrawable(R.drawable.ic_eye));
			isWifiPlusPwVisible = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the activity without running the superclass back handling.
		finish();
	}

	/**
	 * Reconnects the phone to the network it was on: the main network when on 2.4 GHz or on the
	 * band-steering BSSID, Wi-Fi Plus when on that band. With all three flags false nothing is
	 * attempted and no exception is thrown.
	 */
	private void ensureConnected(Context context) throws WifiNotFoundException {
		if (isConnectedTo24Wifi || connectedToSecond5g) {
			NetworkServicesAccess.ensureConnected(context, currentProfile.getNormalWifi().getWifiSsid(), currentProfile.getNormalWifi().getWifiPassword());
		} else if (isConnectedToWifiPlus) {
			NetworkServicesAccess.ensureConnected(context, currentProfile.getWifi5G().getWifiSsid(), currentProfile.getWifi5G().getWifiPassword());
		}
	}

	private void dismissWaitDialog() {
		// Safe to call with no task started yet or after the dialog was already closed.
		if (waitForItDialog != null && waitForItDialog.isShowing()) {
			waitForItDialog.dismiss();
		}
	}

	/**
	 * Set by setIsConnectedToWhatWifi and setIsNewCliFw. They decide which credentials
	 * ensureConnected uses and whether a change must also wait for the phone to rejoin the changed
	 * network.
	 */
	private boolean isConnectedTo24Wifi = false;
	private boolean connectedToSecond5g = false;
	private boolean isConnectedToWifiPlus = false;

	/**
	 * For the Colombian V2 router model the router access password follows the main Wi-Fi
	 * password. The profile's router password is updated, and so is the live router class when it
	 * is that model's web access class.
	 */
	private void checkChangedRouterPassword(Profile profile) {
		// port colombia
		if (profile.getRouterManufacturer().equals(RouterManufacturer.VDSL_MITRASTAR_CO_V2)) {
			profile.setRouterPassword(profile.getNormalWifi().getWifiPassword());

			RouterAccess routerAccess = RouterAccess.getInstance();

			if (routerAccess != null && routerAccess.getRouterClass() != null &&
					routerAccess.getRouterClass() instanceof MitraStarVdslNewColombiaV2WebAccess) {
				((MitraStarVdslNewColombiaV2WebAccess) routerAccess.getRouterClass()).setRouterAccessPassword(profile.getNormalWifi().getWifiPassword());
			}
		}
	}

	/**
	 * One value per operation that ChangeMyWifiSomethingAsyncTask can perform. doInBackground
	 * switches on it to choose the router call and the reconnect strategy.
	 */
	private enum WhatToChange {
		ENABLE_WIFI_GUEST,
		CHANGE_WIFI_GUEST_SSID,
		CHANGE_WIFI_GUEST_PASSWORD,
		CHANGE_WIFI_PASSWORD,
		CHANGE_WIFI_SSID,
		CHANGE_WIFI_PLUS_PASSWORD,
		CHANGE_WIFI_PLUS_SSID,
	}

	/**
	 * Background operation behind every router change here. The single string parameter is the new
	 * value ("true"/"false" for the guest switch). Callers subclass it anonymously and call
	 * super.onPostExecute first, so the wait dialog is gone and errors are handled before their
	 * own view updates.
	 */
	private class ChangeMyWifiSomethingAsyncTask extends AsyncTask<String, String, ChangeResult> {
		WhatToChange whatToChange;
		/**
		 * Limits the slow-reconnect handling in onProgressUpdate to the first progress report of a
		 * task.
		 */
		private boolean tooMuchTimeDialogAlreadyShown;
		/**
		 * Checked on each pass of the reconnect loops, where true ends the wait with
		 * USER_CANCELED.
		 */
		private boolean operationCanceled;

		/**
		 * Runs on the thread that creates the task, normally the UI thread, and stores the new
		 * loading dialog in the activity's waitForItDialog, replacing any earlier one.
		 */
		public ChangeMyWifiSomethingAsyncTask(WhatToChange whatToChange) {
			this.whatToChange = whatToChange;
			waitForItDialog = new Dialog(MyNewNetwork.this, R.style.customDialogFullScreen);
			waitForItDialog.setContentView(R.layout.loading_dialog);
			waitForItDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only back-key presses count, and only while processing: the first shows a
					// toast and sets backPressed, a later one closes the wait dialog, finishes all
					// activities and exits the process.
					if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
						if (processing) {
							Toast.makeText(waitForItDialog.getContext(), getString(R.string.wait_for_it_toast), Toast.LENGTH_LONG).show();
							if (!backPressed) {
								backPressed = true;
							} else {
								dismissWaitDialog();
								finishAffinity();
								System.exit(0);
							}
						}
					}
					// Every key is consumed, so back never dismisses the loading dialog on its
					// own.
					return true;
				}
			});
		}

		@Override protected void onPreExecute() {
			// Marks that a change started, so the next onResume, for example on returning from a
			// confirmation screen, runs EnsureConnectedWifi instead of the full checks.
			isFromChange = true;
			waitForItDialog.show();
		}

		/**
		 * Confirms the phone is on a Wi-Fi network, applies the change on the router, mirrors it
		 * in the profile, and when needed waits for the phone to rejoin. It returns OK only after
		 * the profile is persisted; every failure path returns early with another ChangeResult.
		 */
		@Override protected ChangeResult doInBackground(String... params) {
			final String value = params[0];
			Context context = getApplicationContext();

			WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
			WifiConfiguration wifiConfiguration = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);
			// A null configuration means no current Wi-Fi. One reconnect is tried with the stored
			// credentials and any failure is ignored; if the configuration is still missing, the
			// result is OUT_FROM_SMART_WIFI.
			if (wifiConfiguration == null) {
				try {
					ensureConnected(context);
				} catch (Exception e) {
					// out to smart wifi
				}
				wifiConfiguration = NetworkServicesAccess.getCurrentWifiConfiguration(wifiManager);

				if (wifiConfiguration == null) {
					return ChangeResult.OUT_FROM_SMART_WIFI;
				}
			}

			// Raised before any router call, so it is set even if the change later fails.
			ConnectedMapMainLanding.recentlyChangedSSIDorPass = true;

			// The connection flags are refreshed here because each case below uses them to decide
			// whether the phone must be reconnected.
			setIsConnectedToWhatWifi();
			setIsNewCliFw();

			int currentNetworkId = wifiConfiguration.networkId;
			// WifiConfiguration.SSID carries quotes, so "\"Home\"" becomes Home, the form
			// waitConnection looks for.
			String currentWifiSsid = wifiConfiguration.SSID.replace("\"", "");
			switch (whatToChange) {
				case ENABLE_WIFI_GUEST:
					boolean wifiGuestEnabled = Boolean.valueOf(value);
					if (wifiGuestEnabled) {
						// When enabling with a guest password that is empty or shorter than 8
						// characters, a 12-character random one is generated and pushed first.
						// Router errors abort with ROUTER_ERROR; a connection abort is logged and
						// the flow continues.
						if (currentProfile.getNormalWifi().getWifiGuestPassword().isEmpty() || currentProfile.getNormalWifi().getWifiGuestPassword().length() < 8) {
							String wifiGuestPassword = Wifi.randomString(12);
							try {
								RouterAccess.getInstance().setNormalWifiGuestPassword(wifiGuestPassword);
							} catch (RouterException e) {
								Log.e(LOG_TAG, "Router Exception", e);
								return ChangeResult.ROUTER_ERROR;
							} catch (ConnectionAbortException e) {
								// wait for connection
								Log.w(LOG_TAG, "Connection Abort. Wait for connection", e);
							}
							// The generated password is recorded in the profile even after a
							// connection abort, since that case is treated as the router dropping
							// the link while applying it.
							currentProfile.setGuestPasswordGenerated(true);
							currentProfile.getNormalWifi().setWifiGuestPassword(wifiGuestPassword);
							// Pushing the password can drop the phone's link when it is on the
							// main band or its band-steering twin, so the task waits to rejoin
							// before going on.
							if (isConnectedTo24Wifi || connectedToSecond5g) {
								ChangeResult ret = waitConnection(context, currentWifiSsid);
								if (!ChangeResult.OK.equals(ret)) {
									return ret;
								}
							}
						}
						Logtrust.log(Logtrust.Action.ENABLE_WIFI_GUEST, null);
						AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ActivaWifiInvitados");
						RouterDates.persistDiagnosisDateForCurrentProfile("GUEST_ACT:", new DateTime().getMillis());
					} else {
						Logtrust.log(Logtrust.Action.DISABLE_GUEST, null);
						AnalyticsManager.sendSimpleClickEvent("MyNetwork", "DesactivaWifiInvitados");
						RouterDates.persistDiagnosisDateForCurrentProfile("GUEST_DEAC:", new DateTime().getMillis());
					}

					String currentWifi = currentProfile.getNormalWifi().getWifiSsid();
					String currentWifiGuest = currentProfile.getNormalWifi().getWifiGuestSsid();

					// The guest SSID is built from the main SSID cut to 26 characters in the
					// Brasil flavor and 28 elsewhere, then the guest acronym resource is appended.
					// A 30-character name keeps its first 28 characters, while a 20-character name
					// stays whole.
					if (Flavor.isBrasil() && currentWifi.length() >= 26) {
						currentWifi = currentWifi.substring(0, 26);
					} else {
						if (currentWifi.length() >= 28) {
							currentWifi = currentWifi.substring(0, 28);
						}
					}

					// The derived guest SSID replaces the stored one when the generated flag is
					// not yet set or the stored guest SSID has fewer than 2 characters, and the
					// flag is set afterwards.
					if (!currentProfile.isGuestPasswordGenerated() || currentWifiGuest.length() < 2) {
						currentWifiGuest = currentWifi + getString(R.string.guest_acronym);
						currentProfile.setGuestPasswordGenerated(true);
					}

					// One retry on any failure: wait for any connection, give up with
					// OUT_FROM_SMART_WIFI if it is not the home network, then call again. No
					// connection gives TIMEOUT_RECONNECT; router or abort errors on the retry are
					// only logged.
					try {
						RouterAccess.getInstance().setNormalWifiGuestEnabled(wifiGuestEnabled, currentWifiGuest);
					} catch (Exception e) {
						Log.w(LOG_TAG, "First try enable wifi guest failed. Retry", e);
						try {
							NetworkServicesAccess.waitUntilConnectedAnywhere();

							if (!NetworkServicesAccess.getConnectedTo().isAtHome()) {
								Log.w(LOG_TAG, "Reconnected but not at home.");
								return ChangeResult.OUT_FROM_SMART_WIFI;
							}
							RouterAccess.getInstance().setNormalWifiGuestEnabled(wifiGuestEnabled, currentWifiGuest);
						} catch (WifiNotFoundException e1) {
							Log.e(LOG_TAG, "Not connected", e);
							return ChangeResult.TIMEOUT_RECONNECT;
						} catch (RouterException e1) {
							Log.w(LOG_TAG, "RouterException. Will wait for new connection");
						} catch (ConnectionAbortException e1) {
							Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
						}
					}
					// The profile takes the requested state and guest SSID even when the retry
					// only logged an error, and the later persist stores it.
					currentProfile.getNormalWifi().setWifiGuestOn(wifiGuestEnabled);
					currentProfile.getNormalWifi().setWifiGuestSsid(currentWifiGuest);
					if (isConnectedTo24Wifi || connectedToSecond5g) {
						ChangeResult ret = waitConnection(context, currentWifiSsid);
						if (!ChangeResult.OK.equals(ret)) {
							return ret;
						}
					}
					break;
				// Guest SSID change. Router errors abort; a connection abort still updates the
				// profile and, on the main band, waits for the phone to rejoin.
				case CHANGE_WIFI_GUEST_SSID:
					Logtrust.log(Logtrust.Action.MODIFY_SSID_GUEST, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarNombreWifiInvitados");
					try {
						RouterAccess.getInstance().setNormalWifiGuestSsid(value);
					} catch (RouterException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getNormalWifi().setWifiGuestSsid(value);
					if (isConnectedTo24Wifi || connectedToSecond5g) {
						ChangeResult ret = waitConnection(context, currentWifiSsid);
						if (!ChangeResult.OK.equals(ret)) {
							return ret;
						}
					}
					break;
				// Guest password change, with the same error handling and reconnect rule as the
				// guest SSID case.
				case CHANGE_WIFI_GUEST_PASSWORD:
					Logtrust.log(Logtrust.Action.MODIFY_PASSWORD_GUEST, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarContrase\u00f1aWifiInvitados");
					try {
						RouterAccess.getInstance().setNormalWifiGuestPassword(value);
					} catch (RouterException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getNormalWifi().setWifiGuestPassword(value);
					if (isConnectedTo24Wifi || connectedToSecond5g) {
						ChangeResult ret = waitConnection(context, currentWifiSsid);
						if (!ChangeResult.OK.equals(ret)) {
							return ret;
						}
					}
					break;
				// Main password change. The phone is first put back on its current network, since
				// the router call needs it, and a failure there counts as a router error.
				case CHANGE_WIFI_PASSWORD:
					Logtrust.log(Logtrust.Action.PASSWORD_24_CHANGE, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarContrase\u00f1aWifi");
					try {
						ensureConnected(context);
						RouterAccess.getInstance().setNormalWifiPassword(value);
					} catch (RouterException | WifiNotFoundException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getNormalWifi().setWifiPassword(value);
					// Must follow setWifiPassword, because checkChangedRouterPassword copies the
					// profile's new Wi-Fi password into the router access password.
					checkChangedRouterPassword(currentProfile);
					if (isConnectedTo24Wifi || connectedToSecond5g) {
						// From API 29 on, the saved network is removed and joined again with the
						// new password by changeWifiDataAndReconnect, whose result is returned
						// directly and skips the persist below.
						if (Build.VERSION.SDK_INT > 28) {
							Log.d(LOG_TAG, "Android Q changing WiFi password");
							return changeWifiDataAndReconnect(wifiManager, currentNetworkId, currentProfile.getNormalWifi().getWifiSsid(), value);
						}
						// Before API 29: disconnect, wait for the link to drop, pause 2 seconds,
						// wait until the SSID is visible again, then edit the saved
						// configuration's password in place.
						try {
							wifiManager.disconnect();
							NetworkServicesAccess.waitConnectionLost();
							uncheckedSleep(2000);
							NetworkServicesAccess.waitNetworkVisible(wifiManager, currentProfile.getNormalWifi().getWifiSsid());

							// When the saved configuration cannot be edited, the profile is
							// persisted here because this early return bypasses the persist after
							// the switch, and the user must rejoin by hand.
							if (!NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfiguration, value)) {
								PreferencesStorage.persistCurrentProfile();
								processing = false;
								return ChangeResult.MANUAL_RECONNECTION_NEEDED;
							} else {
								NetworkServicesAccess.ensureConnected(currentProfile.getNormalWifi().getWifiSsid());
							}
						} catch (WifiNotFoundException e) {
							Log.w(LOG_TAG, "Could not reconnect automatically to the wifi");
							return ChangeResult.TIMEOUT_RECONNECT;
						}
					}
					break;

				// Main SSID change. After the router call the phone must forget the old name and
				// join the new one, and a guest network that was on is then switched off.
				case CHANGE_WIFI_SSID:
					Logtrust.log(Logtrust.Action.SSID_24_CHANGE, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarNombreWifi");
					try {
						ensureConnected(context);
						RouterAccess.getInstance().setNormalWifiSsid(value);
					} catch (RouterException | WifiNotFoundException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getNormalWifi().setWifiSsid(value);
					if (isConnectedTo24Wifi || connectedToSecond5g) {
						boolean deleteSuccess = true;

						try {
							wifiManager.disconnect();
							// If the phone still shows a connection after the wait, the router is
							// taken not to have applied the change and the result is ROUTER_ERROR.
							if (!NetworkServicesAccess.waitConnectionLost()) {
								Log.d(LOG_TAG, "Wifi still connected after timeout. Router was too slow?");
								return ChangeResult.ROUTER_ERROR;
							}
							uncheckedSleep(2000);
							try {
								NetworkServicesAccess.waitNetworkVisible(wifiManager, value);
							} catch (WifiNotFoundException e) {
								Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
								Crashlytics.logException(e);
								return ChangeResult.ROUTER_ERROR;
							}
							// The saved entry for the old name is removed before the entry for the
							// new one is made.
							Wifi.removeNetwork(currentNetworkId, wifiManager);

							long tickStart = System.currentTimeMillis();

							// The result of changeCurrentSSID selects the loop's behaviour: true
							// waits for one successful check with progress after 30 seconds, false
							// requires three checks in a row and gives up at 30 seconds.
							deleteSuccess = NetworkServicesAccess.changeCurrentSSID(value, currentProfile.getNormalWifi().getWifiPassword());
							NetworkServicesAccess.connectToSsid(value, currentProfile.getNormalWifi().getWifiPassword());

							timeLoop:
							while (true) {
								// 300 * 1000 ms is a five-minute cap, and 30 * 1000 ms is the
								// point after which progress is reported. With the false result, a
								// pass at 31 seconds throws, which the catch turns into
								// MANUAL_RECONNECTION_NEEDED.
								if (System.currentTimeMillis() > tickStart + 300 * 1000) {
									throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
								}
								if (System.currentTimeMillis() > tickStart + 30 * 1000) {
									if (deleteSuccess) {
										publishProgress(getString(R.string.auto_reconnect_fail));
									} else {
										throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
									}
								}
								if (operationCanceled) {
									Log.d(LOG_TAG, "Operation was canceled by user");
									return ChangeResult.USER_CANCELED;
								}

								try {
									if (deleteSuccess) {
										// Each check waits up to 8000 ms. A WifiNotFoundException
										// from it is caught below and the loop runs again until
										// one of the time limits ends it.
										NetworkServicesAccess.ensureConnected(value, 8000);
										break timeLoop;
									} else {
										// the renamed network must stay connected through a few checks
										for (int i = 0; i < 3; i++) {
											NetworkServicesAccess.ensureConnected(value, 8000);
											uncheckedSleep(2000);
										}

										break timeLoop;
									}
								} catch (WifiNotFoundException e1) {
									Log.d(LOG_TAG, "Not connected, waiting moar");
								}
							}
						} catch (WifiNotFoundException e) {
							Log.w(LOG_TAG, "Could not reconnect automatically to the wifi");
							// Maps the timeout to the reconnect dialog's reason, using the same
							// changeCurrentSSID result as the loop.
							return deleteSuccess ? ChangeResult.TIMEOUT_RECONNECT : ChangeResult.MANUAL_RECONNECTION_NEEDED;
						}
					}
					// A guest network that was on is switched off on the router once the new main
					// SSID is visible. The guest SSID is written back unchanged and the profile
					// marks guest as off.
					if (currentProfile.getNormalWifi().isWifiGuestOn()) {
						String guestSsid = currentProfile.getNormalWifi().getWifiGuestSsid();
						try {
							NetworkServicesAccess.waitNetworkVisible(wifiManager, value);
							RouterAccess.getInstance().setNormalWifiGuestEnabled(false, guestSsid);
							currentProfile.getNormalWifi().setWifiGuestOn(false);
							currentProfile.getNormalWifi().setWifiGuestSsid(guestSsid);
						} catch (RouterException e) {
							return ChangeResult.ROUTER_ERROR;
						} catch (WifiNotFoundException e) {
							Log.w("ChangeSsid", "Wifi not found", e);
						} catch (ConnectionAbortException e) {
							Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
						}
						// Disabling the guest network can drop the phone again, so on the main
						// band the task waits to rejoin the new main SSID, read from the profile
						// updated above.
						if (isConnectedTo24Wifi || connectedToSecond5g) {
							ChangeResult ret = waitConnection(context, currentProfile.getNormalWifi().getWifiSsid());
							if (!ChangeResult.OK.equals(ret)) {
								return ret;
							}
						}
					}
					break;
				// Wi-Fi Plus SSID change, with the same forget-and-rejoin loop as the main SSID
				// case, but run only when the phone is on Wi-Fi Plus and using the Wi-Fi Plus
				// password.
				case CHANGE_WIFI_PLUS_SSID:
					Logtrust.log(Logtrust.Action.SSID_5_CHANGE, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarNombreWifiPlus");
					try {
						ensureConnected(context);
						RouterAccess.getInstance().set5GWifiSsid(value);
					} catch (RouterException | WifiNotFoundException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getWifi5G().setWifiSsid(value);
					if (isConnectedToWifiPlus) {
						boolean deleteSuccess = true;
						try {
							wifiManager.disconnect();
							if (!NetworkServicesAccess.waitConnectionLost()) {
								Log.d(LOG_TAG, "Wifi still connected after timeout. Router was too slow?");
								return ChangeResult.ROUTER_ERROR;
							}
							uncheckedSleep(2000);
							try {
								NetworkServicesAccess.waitNetworkVisible(wifiManager, value);
							} catch (WifiNotFoundException e) {
								Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
								Crashlytics.logException(e);
								return ChangeResult.ROUTER_ERROR;
							}

							// Here the five-minute clock starts before removeNetwork; in the main
							// SSID case it starts after it.
							long tickStart = System.currentTimeMillis();

							Wifi.removeNetwork(currentNetworkId, wifiManager);
							deleteSuccess = NetworkServicesAccess.changeCurrentSSID(value, currentProfile.getWifi5G().getWifiPassword());
							NetworkServicesAccess.connectToSsid(value, currentProfile.getWifi5G().getWifiPassword());

							timeLoop:
							while (true) {
								if (System.currentTimeMillis() > tickStart + 300 * 1000) {
									throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
								}
								if (System.currentTimeMillis() > tickStart + 30 * 1000) {
									if (deleteSuccess) {
										publishProgress(getString(R.string.auto_reconnect_fail));
									} else {
										throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
									}
								}
								if (operationCanceled) {
									Log.d(LOG_TAG, "Operation was canceled by user");
									return ChangeResult.USER_CANCELED;
								}

								try {
									if (deleteSuccess) {
										NetworkServicesAccess.ensureConnected(value, 8000);
										break timeLoop;
									} else {
										// the renamed network must stay connected through a few checks
										for (int i = 0; i < 3; i++) {
											NetworkServicesAccess.ensureConnected(value, 8000);
											uncheckedSleep(2000);
										}

										break timeLoop;
									}
								} catch (WifiNotFoundException e1) {
									Log.d(LOG_TAG, "Not connected, waiting moar");
								}
							}
						} catch (WifiNotFoundException e) {
							Log.w(LOG_TAG, "Could not reconnect automatically to the wifi");
							return deleteSuccess ? ChangeResult.TIMEOUT_RECONNECT : ChangeResult.MANUAL_RECONNECTION_NEEDED;
						}
					}

					// For that manufacturer's CLI routers, the task pauses 15 seconds and then
					// waits for the main 2.4 GHz SSID to be visible again; if it is not, the
					// result is ROUTER_ERROR.
					if (currentProfile.getRouterManufacturer().equals(RouterManufacturer.HGU_MITRASTAR) && RouterAccess.getInstance().getInnerAccess().isCliRouter()) {
						Log.d("CLI_SLEEP", "Sleep for 15s");
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							NetworkServicesAccess.waitNetworkVisible(wifiManager, currentProfile.getNormalWifi().getWifiSsid());
						} catch (WifiNotFoundException e) {
							Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
							Crashlytics.logException(e);
							return ChangeResult.ROUTER_ERROR;
						}
					}
					break;

				// Wi-Fi Plus password change, mirroring the main password case but gated on
				// isConnectedToWifiPlus.
				case CHANGE_WIFI_PLUS_PASSWORD:
					Logtrust.log(Logtrust.Action.PASSWORD_5_CHANGE, null);
					AnalyticsManager.sendSimpleClickEvent("MyNetwork", "FinModificarContrase\u00f1aWifiPlus");
					try {
						ensureConnected(context);
						RouterAccess.getInstance().set5GWifiPassword(value);
					} catch (RouterException | WifiNotFoundException e) {
						return ChangeResult.ROUTER_ERROR;
					} catch (ConnectionAbortException e) {
						Log.w(LOG_TAG, "Connection Abort. Will wait for new connection");
					}
					currentProfile.getWifi5G().setWifiPassword(value);
					if (isConnectedToWifiPlus) {
						if (Build.VERSION.SDK_INT > 28) {
							Log.d(LOG_TAG, "Android Q changing WiFi Plus password");
							return changeWifiDataAndReconnect(wifiManager, currentNetworkId, currentProfile.getWifi5G().getWifiSsid(), value);
						}
						// Before API 29 this path does not disconnect first; it waits for the
						// Wi-Fi Plus SSID to be visible and edits the saved configuration's
						// password.
						try {
							NetworkServicesAccess.waitNetworkVisible(wifiManager, currentProfile.getWifi5G().getWifiSsid());
							if (!NetworkServicesAccess.changeCurrentPassword(wifiManager, wifiConfiguration, value)) {
								PreferencesStorage.persistCurrentProfile();
								processing = false;
								return ChangeResult.MANUAL_RECONNECTION_NEEDED;
							} else {
								NetworkServicesAccess.ensureConnected(currentProfile.getWifi5G().getWifiSsid());
							}
						} catch (WifiNotFoundException e) {
							Log.w(LOG_TAG, "Could not reconnect automatically to the wifi");
							return ChangeResult.TIMEOUT_RECONNECT;
						}
					}
					// The same CLI-router pause and main-SSID visibility check as after the Wi-Fi
					// Plus SSID change.
					if (currentProfile.getRouterManufacturer().equals(RouterManufacturer.HGU_MITRASTAR) && RouterAccess.getInstance().getInnerAccess().isCliRouter()) {
						Log.d("CLI_SLEEP", "Sleep for 15s");
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							NetworkServicesAccess.waitNetworkVisible(wifiManager, currentProfile.getNormalWifi().getWifiSsid());
						} catch (WifiNotFoundException e) {
							Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
							Crashlytics.logException(e);
							return ChangeResult.ROUTER_ERROR;
						}
					}
					break;
			}

			// Reached only when a case ended with break, so every OK result has the updated
			// profile stored.
			PreferencesStorage.persistCurrentProfile();
			// After an SSID change the notification library gets the profile's current SSID list,
			// so notifications follow the new names.
			if (whatToChange.equals(WhatToChange.CHANGE_WIFI_SSID) || whatToChange.equals(WhatToChange.CHANGE_WIFI_PLUS_SSID)) {
				SmartNotifLib.setShowNotificationsOnlyOnWifi(getApplicationContext(), PreferencesStorage.getSsidsFromProfile());
			}
			return ChangeResult.OK;
		}

		/**
		 * Runs on the UI thread once per task, triggered by the first progress call after 30
		 * seconds. If Wi-Fi is down at that point the manual reconnect dialog is shown with
		 * TIMEOUT_RECONNECT, and the loading tip shows the progress text (the last value if
		 * several).
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			if (!tooMuchTimeDialogAlreadyShown) {
				tooMuchTimeDialogAlreadyShown = true;

				if (!NetworkServicesAccess.isWifiConnected(MyNewNetwork.this)) {
					Log.d(LOG_TAG, "Summoning manually connect dialog");
					summonManuallyConnectDialog(ChangeResult.TIMEOUT_RECONNECT);
				}
				Log.d(LOG_TAG, "Dialog not summoned. NICE");
				for (String value : values) {
					TextView loadingTips = waitForItDialog.findViewById(R.id.loadingtips);
					loadingTips.setText(value);
				}
			}
		}

		/**
		 * Always clears processing and the wait dialog first. ROUTER_ERROR opens the generic error
		 * screen, the four reconnection-related results open the manual reconnect dialog, and OK
		 * is left to the caller's override.
		 */
		@Override protected void onPostExecute(ChangeResult changeResult) {
			super.onPostExecute(changeResult);
			processing = false;
			dismissWaitDialog();

			if (ChangeResult.ROUTER_ERROR.equals(changeResult)) {
				AnalyticsManager.sendErrorEvent("genericError", "MyNetwork");
				MyNewNetwork.this.startActivity(new Intent(MyNewNetwork.this, PinkGenericErrorScreen.class));
			} else  if (ChangeResult.USER_CANCELED.equals(changeResult) ||
					ChangeResult.MANUAL_RECONNECTION_NEEDED.equals(changeResult) ||
					ChangeResult.OUT_FROM_SMART_WIFI.equals(changeResult) ||
					ChangeResult.TIMEOUT_RECONNECT.equals(changeResult)) {
				summonManuallyConnectDialog(changeResult);
			}
		}


		/**
		 * Sleeps without passing interruption on; an interrupted sleep is logged and the task
		 * carries on.
		 */
		private void uncheckedSleep(long millis) {
			try { Thread.sleep(millis); } catch (Exception e) { Log.e(LOG_TAG, "Sleep interrupted. Weird"); }
		}

		/**
		 * Forces a reconnect to wifiToConnect and waits until it is joined and its gateway
		 * answers, giving up after five minutes with TIMEOUT_RECONNECT. Returns ROUTER_ERROR if
		 * the network never becomes visible and OUT_FROM_SMART_WIFI if the phone lands on a
		 * network that is not home.
		 */
		private ChangeResult waitConnection(Context context, String wifiToConnect) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
			wifiManager.disconnect();

			// A background gateway ping is started before waiting; reconnect is called only once
			// the SSID is visible again.
			NetworkServicesAccess.backgroundPingGateway();
			try {
				NetworkServicesAccess.waitNetworkVisible(wifiManager, wifiToConnect);
				wifiManager.reconnect();
			} catch (WifiNotFoundException e) {
				Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
				Crashlytics.logException(e);
				return ChangeResult.ROUTER_ERROR;
			}

			try {
				long tickStart = System.currentTimeMillis();
				// Counts passes. On the fourth pass, if Wi-Fi is still down, tryReconect is called
				// and the count restarts, so passes 1 to 3 only check and pass 4 also retries the
				// join.
				int autoConnect = 0;
				timeLoop:
				while (true) {
					if (System.currentTimeMillis() > tickStart + 300 * 1000) {
						throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
					}
					if (System.currentTimeMillis() > tickStart + 30 * 1000) {
						publishProgress(getString(R.string.auto_reconnect_fail));
					}
					if (operationCanceled) {
						Log.d(LOG_TAG, "Operation was canceled by user");
						return ChangeResult.USER_CANCELED;
					}
					try {
						autoConnect++;
						Log.d(LOG_TAG, "ensureConnected " + autoConnect);
						if (autoConnect > 3 && !NetworkServicesAccess.isWifiConnected(context)) {
							NetworkServicesAccess.tryReconect(context, wifiToConnect);
							autoConnect = 0;
						}
						NetworkServicesAccess.ensureConnected(wifiToConnect, 8000);

						// After the join, the gateway is given up to 60 seconds to answer.
						// TooManyFailsException and WifiNotFoundException both lead to another
						// loop pass.
						NetworkServicesAccess.waitGatewayAlive(context, wifiToConnect, 60 * 1000);
						break timeLoop;
					} catch (TooManyFailsException e) {
						// keep looking!
					} catch (WifiNotFoundException e) {
						Log.d(LOG_TAG, "Not connected, waiting moar");
					}
				}
			} catch (WifiNotFoundException e) {
				Log.e(LOG_TAG, "Not connected", e);
				return ChangeResult.TIMEOUT_RECONNECT;
			}

			if (!NetworkServicesAccess.getConnectedTo().isAtHome()) {
				Log.w(LOG_TAG, "Reconnected but not at home.");
				return ChangeResult.OUT_FROM_SMART_WIFI;
			}
			// Refreshes the band flags after rejoining, since the phone may come back on the other
			// band.
			setIsConnectedToWhatWifi();

			return ChangeResult.OK;
		}

		/**
		 * Variant of waitConnection that accepts a connection to any network: each pass waits up
		 * to 5 seconds, pauses 2 seconds, and waits 5 more if the gateway does not answer, before
		 * checking for the home network.
		 */
		private ChangeResult waitWifiReconnection(WifiManager wifiManager, String wifiToConnect) {
			wifiManager.disconnect();

			NetworkServicesAccess.backgroundPingGateway();
			try {
				NetworkServicesAccess.waitNetworkVisible(wifiManager, wifiToConnect);
				wifiManager.reconnect();
			} catch (WifiNotFoundException e) {
				Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
				Crashlytics.logException(e);
				return ChangeResult.ROUTER_ERROR;
			}

			try {
				long tickStart = System.currentTimeMillis();
				timeLoop:
				while (true) {
					if (System.currentTimeMillis() > tickStart + 300 * 1000) {
						throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
					}
					if (System.currentTimeMillis() > tickStart + 30 * 1000) {
						publishProgress(getString(R.string.auto_reconnect_fail));
					}
					if (operationCanceled) {
						Log.d(LOG_TAG, "Operation was canceled by user");
						return ChangeResult.USER_CANCELED;
					}
					try {
						// A WifiNotFoundException from either wait starts another pass under the
						// same five-minute cap.
						NetworkServicesAccess.waitUntilConnectedAnywhere(5000);
						uncheckedSleep(2000);
						if (!NetworkServicesAccess.isGatewayAlive()) {
							NetworkServicesAccess.waitUntilConnectedAnywhere(5000);
						}
						break timeLoop;
					} catch (WifiNotFoundException e) {
						Log.d(LOG_TAG, "Wait no more. Skrra pop");
					}
				}
			} catch (WifiNotFoundException e) {
				Log.e(LOG_TAG, "Not connected", e);
				return ChangeResult.TIMEOUT_RECONNECT;
			}

			if (!NetworkServicesAccess.getConnectedTo().isAtHome()) {
				Log.w(LOG_TAG, "Reconnected but not at home.");
				return ChangeResult.OUT_FROM_SMART_WIFI;
			}
			setIsConnectedToWhatWifi();

			return ChangeResult.OK;
		}

		/**
		 * Path used from API 29 on for password changes: disconnect, wait for the drop, pause,
		 * wait for the SSID, remove the saved network, then join with the new password and wait up
		 * to five minutes. A connection after a failed removal yields MANUAL_RECONNECTION_NEEDED
		 * instead of OK.
		 */
		private ChangeResult changeWifiDataAndReconnect(WifiManager wifiManager, int currentNetworkId, String wifiToConnect, String newPassword) {
			try {
				wifiManager.disconnect();
				if (!NetworkServicesAccess.waitConnectionLost()) {
					Log.d(LOG_TAG, "Wifi still connected after timeout. Router was too slow?");
					return ChangeResult.ROUTER_ERROR;
				}
				uncheckedSleep(2000);
				try {
					NetworkServicesAccess.waitNetworkVisible(wifiManager, wifiToConnect);
				} catch (WifiNotFoundException e) {
					Log.e(LOG_TAG, "Wifi not visible after timeout. Router was too slow?");
					Crashlytics.logException(e);
					return ChangeResult.ROUTER_ERROR;
				}
				long tickStart = System.currentTimeMillis();

				// The removal result is kept and checked only once a connection succeeds.
				boolean networkRemoved = Wifi.removeNetwork(currentNetworkId, wifiManager);

				NetworkServicesAccess.connectToSsid(wifiToConnect, newPassword);

				timeLoop:
				while (true) {
					if (System.currentTimeMillis() > tickStart + 300 * 1000) {
						throw new WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo.NONE);
					}
					if (System.currentTimeMillis() > tickStart + 30 * 1000) {
						publishProgress(getString(R.string.auto_reconnect_fail));
					}
					if (operationCanceled) {
						Log.d(LOG_TAG, "Operation was canceled by user");
						return ChangeResult.USER_CANCELED;
					}

					try {
						NetworkServicesAccess.ensureConnected(wifiToConnect, 8000);
						// the old network could not be removed, the user has to reconnect by hand
						if (!networkRemoved) {
							return ChangeResult.MANUAL_RECONNECTION_NEEDED;
						}
						break timeLoop;
					} catch (WifiNotFoundException e1) {
						Log.d(LOG_TAG, "Not connected, waiting moar");
					}
				}
			} catch (WifiNotFoundException e) {
				Log.w(LOG_TAG, "Could not reconnect automatically to the wifi");
				return ChangeResult.TIMEOUT_RECONNECT;
			}

			Log.d(LOG_TAG, "Android Q password change success");
			return ChangeResult.OK;

		}
	}

	/**
	 * Outcome of a change task, consumed by onPostExecute and summonManuallyConnectDialog. OK
	 * means the router accepted the change and the profile was persisted.
	 */
	private enum ChangeResult {
		OK,
		OUT_FROM_SMART_WIFI,
		TIMEOUT_RECONNECT,
		ROUTER_ERROR,
		MANUAL_RECONNECTION_NEEDED,
		USER_CANCELED,
		Q_CHANGE_SUCCESS,
	}


	//Dialog
	private void summonManuallyConnectDialog(final ChangeResult changeResult) {
		// Set before the dialog is shown, so the first onResume after the user leaves for the
		// system Wi-Fi picker reloads the configuration from the router.
		comingFromManualWifiReconnect = true;

		final Dialog wifiChangedDialog = new Dialog(this, R.style.customDialogStyle);
		wifiChangedDialog.setContentView(R.layout.wifi_changed_dialog);
		// Neither back nor an outside touch closes this dialog; only Connect does.
		wifiChangedDialog.setCancelable(false);
		wifiChangedDialog.setCanceledOnTouchOutside(false);

		final TextView tvNewPass = wifiChangedDialog.findViewById(R.id.tvNewPassContainer);
		// The Wi-Fi Plus password is shown when neither main-band flag is set, otherwise the main
		// password, so the user copies the password of the network the phone was on.
		String newPass = !isConnectedTo24Wifi && !connectedToSecond5g ? currentProfile.getWifi5G().getWifiPassword() : currentProfile.getNormalWifi().getWifiPassword();
		tvNewPass.setText(newPass);

		// set different texts depending on why the dialog is shown
		if (ChangeResult.OUT_FROM_SMART_WIFI.equals(changeResult)) {
			((TextView) wifiChangedDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.reconnect_out_smart_wifi_title));
			((TextView) wifiChangedDialog.findViewById(R.id.tvText01)).setText(getString(R.string.reconnect_description, currentProfile.getNormalWifi().getWifiSsid()));
		} else if (ChangeResult.TIMEOUT_RECONNECT.equals(changeResult) || ChangeResult.USER_CANCELED.equals(changeResult)) {
			((TextView) wifiChangedDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.reconnect_timeout_title));
			((TextView) wifiChangedDialog.findViewById(R.id.tvText01)).setText(getString(R.string.reconnect_description, currentProfile.getNormalWifi().getWifiSsid()));
		}

		// Copies the shown password to the clipboard with the share subject string as its label,
		// and reveals the "copied" note.
		wifiChangedDialog.findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(getString(R.string.sharepass_extra_subject), tvNewPass.getText().toString());
				clipboard.setPrimaryClip(clip);
				wifiChangedDialog.findViewById(R.id.tvKeyCopied).setVisibility(View.VISIBLE);
			}
		});

		// Opens the system Wi-Fi picker as a new task, then closes the dialog.
		wifiChangedDialog.findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent wifiIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
				wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(wifiIntent);
				wifiChangedDialog.dismiss();
			}
		});

		wifiChangedDialog.show();
	}

	/**
	 * True from a change task's onPreExecute until EnsureConnectedWifi's onPostExecute clears it.
	 * While true, onResume only reconnects in the background.
	 */
	private boolean isFromChange = false;

	/**
	 * Background reconnect run by onResume after a change. Any exception from ensureConnected
	 * counts as failure.
	 */
	private class EnsureConnectedWifi extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				ensureConnected(getApplicationContext());
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			super.onPostExecute(ok);

			// Cleared before either branch, so when the failure branch calls onResume it runs the
			// full checks instead of starting this task again.
			isFromChange = false;
			if (ok) {
				Log.d(LOG_TAG, "EnsureConnectedWifi OK");
				setIsConnectedToWhatWifi();
				setIsNewCliFw();
				// The band flags are refreshed before the manual-reconnect reload runs.
				if (comingFromManualWifiReconnect) {
					processComingFromManualWifiReconnect();
				}
			} else {
				Log.d(LOG_TAG, "EnsureConnectedWifi ERROR");
				// Calls onResume directly to fall back to the permission, Wi-Fi and profile
				// checks.
				onResume();
			}
		}
	}

	/**
	 * Full checks, in order: develop mode skips everything, missing permissions finish the
	 * activity, then the location check, the Wi-Fi/profile check, the band flags, the offline UI
	 * and any pending manual-reconnect reload.
	 */
	@Override protected void onResume() {
		super.onResume();

		if (!isFromChange) {
			// In develop mode no check or reload runs on resume.
			if(MyWifiApplication.developMode) {
				return;
			}

			if (!checkAllPermissions()) {
				finish();
				return;
			}

			gpsStatusCheck();

			// The result is not used here; on failure checkWifiAndProfile has already started the
			// splash or Wi-Fi-disabled screen itself.
			checkWifiAndProfile();
			setIsConnectedToWhatWifi();
			showOffLineModeUI();
			setIsNewCliFw();

			if (comingFromManualWifiReconnect) {
				processComingFromManualWifiReconnect();
			}
		} else {
			new EnsureConnectedWifi().execute();
		}
	}

	/**
	 * Clears the flag first so a later resume cannot repeat the reload. Then, if the Wi-Fi and
	 * profile checks pass, both Wi-Fi configurations are read from the router, persisted and shown
	 * behind a loading dialog.
	 */
	private void processComingFromManualWifiReconnect() {
		if (comingFromManualWifiReconnect) {
			comingFromManualWifiReconnect = false;
			if (checkWifiAndProfile()) {
				// reload the wifi configuration from the router
				MyNewNetwork.this.runOnUiThread(new Runnable() {
					@Override public void run() {
						new AsyncTask<Void, Void, Void>() {
							Dialog dialog = new Dialog(MyNewNetwork.this, R.style.customDialogFullScreen);

							@Override protected void onPreExecute() {
								super.onPreExecute();
								dialog.setContentView(R.layout.loading_dialog);
								dialog.show();
								TextView loadingTips = dialog.findViewById(R.id.loadingtips);
								loadingTips.setText(getString(R.string.reloading_wifi_tip));
								dialog.findViewById(R.id.loadingtips).setVisibility(View.VISIBLE);
							}

							@Override
							protected Void doInBackground(Void... params) {
								try {
									// Both bands are replaced from one router read. Any exception
									// is only logged, and fillData then shows the profile as it
									// was.
									BothBaseWifi bbw = RouterAccess.getInstance().getBothBaseWifiConfiguration();
									currentProfile.setWifi(bbw.getBaseWifi());
									currentProfile.setWifi5G(bbw.getBaseWifi5G());
									PreferencesStorage.persistCurrentProfile();
								} catch (Exception e) {
									Log.e(LOG_TAG, "Error reloading wifi configuration", e);
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void aVoid) {
								// fillData runs whether or not the reload worked, and the loading
								// dialog is cancelled afterwards.
								fillData();
								dialog.cancel();
							}
						}.execute();
					}
				});
			}
		}
	}

	/**
	 * Maps the password's strength to the low, medium or high image and sends an event without
	 * prefix: a strong Wi-Fi Plus password sends "WiFiPlusPwdStrong".
	 */
	private void setPasswordStrengthImage(String password, ImageView wifiPwStrength, AnalyticsConstants.WifiType type) {
		PasswordUtil.Strength strength = PasswordUtil.getStrength(password);
		switch (strength) {
			case Weak:
				wifiPwStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_low));
				sendPasswordEvent("", type, PasswordUtil.Strength.Weak);
				break;
			case Good:
				wifiPwStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_med));
				sendPasswordEvent("", type, PasswordUtil.Strength.Good);
				break;
			case Strong:
				wifiPwStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_high));
				sendPasswordEvent("", type, PasswordUtil.Strength.Strong);
				break;
		}
	}

	/**
	 * Same strength mapping for the edit dialogs, also setting the label's text and colour. No
	 * analytics event is sent here.
	 */
	private void setPasswordDialogImage(String password, TextViewMovistarBold strengthText, ImageView passwordStrength) {
		PasswordUtil.Strength strength = PasswordUtil.getStrength(password);
		switch (strength) {
			case Weak:
				strengthText.setText(getResources().getString(R.string.password_strength_low));
				strengthText.setTextColor(getResources().getColor(R.color.strength_low));
				passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_low));
				break;
			case Good:
				strengthText.setText(getResources().getString(R.string.password_strength_med));
				strengthText.setTextColor(getResources().getColor(R.color.greenText));
				passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_med));
				break;
			case Strong:
				strengthText.setText(getResources().getString(R.string.password_strength_high));
				strengthText.setTextColor(getResources().getColor(R.color.strength_high));
				passwordStrength.setImageDrawable(getResources().getDrawable(R.drawable.strength_high));
				break;
		}
	}

	/**
	 * Both info buttons open WiFiTypesExplanationScreen; only the CALLER_ACTIVITY extra differs,
	 * and it matches the analytics label.
	 */
	public void openWifiPlusInfo(View view) {
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "WiFiPlusFaq");

		Intent intent = new Intent(this, WiFiTypesExplanationScreen.class);
		intent.putExtra("CALLER_ACTIVITY", "WiFiPlusFaq");
		startActivity(intent);
	}

	public void openWifiGuestInfo(View view) {
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "GuestWiFiFaq");

		Intent intent = new Intent(this, WiFiTypesExplanationScreen.class);
		intent.putExtra("CALLER_ACTIVITY", "GuestWiFiFaq");
		startActivity(intent);
	}

	/**
	 * Sets the main-band and Wi-Fi Plus flags as a pair for the two recognised connections. Any
	 * other connection leaves both flags as they were.
	 */
	private void setIsConnectedToWhatWifi() {
		if (NetworkServicesAccess.WifiConnectedTo.HGU_WIFI.equals(NetworkServicesAccess.getConnectedTo())) {
			isConnectedTo24Wifi = true;
			isConnectedToWifiPlus = false;
		} else if (NetworkServicesAccess.WifiConnectedTo.HGU_WIFI_PLUS.equals(NetworkServicesAccess.getConnectedTo())) {
			isConnectedTo24Wifi = false;
			isConnectedToWifiPlus = true;
		}
	}

	/**
	 * Sets connectedToSecond5g when the current BSSID, uppercased, equals the profile's
	 * band-steering BSSID. Colombia and Peru flavors skip this, and no code in this class sets the
	 * flag back to false.
	 */
	private void setIsNewCliFw() {
		if(Flavor.isColombia() || Flavor.isPeru()){
			return;
		}

		String currentBssid;
		WifiManager wmWifiManager = NetworkServicesAccess.getCurrentWifiInformation();
		String bandSteerBssid = currentProfile.getNormalWifi().getBandSteeringBssid();

		// Nothing changes when there is no Wi-Fi information or no BSSID.
		if(wmWifiManager != null && wmWifiManager.getConnectionInfo().getBSSID() != null) {
			currentBssid = wmWifiManager.getConnectionInfo().getBSSID().toUpperCase();

			// Each manufacturer branch applies the same BSSID equality test; they differ only in
			// which router checks come before it.
			if(currentProfile.getRouterManufacturer().equals(RouterManufacturer.HGU_ASKEY) && RouterAccess.getInstance().getInnerAccess().isCliRouter()) {
				if(currentBssid.equals(currentProfile.getNormalWifi().getBandSteeringBssid())) {
					connectedToSecond5g = true;
				}
			}else if(currentProfile.getRouterManufacturer().equals(RouterManufacturer.HGU_MITRASTAR) && RouterAccess.getInstance().getInnerAccess().isCliRouter()){
				if(currentBssid.equals(bandSteerBssid)) {
					connectedToSecond5g = true;
				}
			}else if (currentProfile.getRouterManufacturer().equals(RouterManufacturer.HGU_ASKEY_ECONET)) {
				if(currentBssid.equals(bandSteerBssid) ) {
					connectedToSecond5g = true;
				}
			}else if (currentBssid.equals(bandSteerBssid)) {
				connectedToSecond5g = true;
			}
		}
	}

	/**
	 * Builds the event name from the prefix, the network label and the strength, in that order:
	 * "Change" with guest and weak gives "ChangeGuestWiFiPwdWeak".
	 */
	private void sendPasswordEvent(String forgurenss, AnalyticsConstants.WifiType type, PasswordUtil.Strength passwordStrength) {
		switch (type) {
			case Wifi:
				forgurenss += "WiFiPwd";
				break;
			case WiFiPlus:
				forgurenss += "WiFiPlusPwd";
				break;
			case GuestWiFi:
				forgurenss += "GuestWiFiPwd";
				break;
		}

		switch (passwordStrength) {
			case Weak:
				forgurenss += "Weak";
				break;
			case Good:
				forgurenss += "Good";
				break;
			case Strong:
				forgurenss += "Strong";
				break;
		}

		AnalyticsManager.sendEvent(forgurenss);
	}

	/**
	 * Returns true when the screen may stay: Wi-Fi is on and the phone is on one of the profile's
	 * networks, or offline mode is allowed and has been turned on. Otherwise it starts the
	 * Wi-Fi-disabled or splash screen and returns false.
	 */
	public boolean checkWifiAndProfile() {
		if (!NetworkServicesAccess.isWifiEnabled()) {
			if (!Constants.OFFLINE_MODE_ACTIVATE) {
				Intent intent = new Intent(this, PinkWIfiDisabledSplashScreen.class);
				// Tells the Wi-Fi-disabled screen whether at least one profile is saved.
				if (PreferencesStorage.getNumberOfProfiles() >= 1) {
					intent.putExtra("HAS_SAVED_PROFILE", true);
				} else {
					intent.putExtra("HAS_SAVED_PROFILE", false);
				}
				startActivity(intent);
				return false;
			} else {
				offlineMode = true;
				showGreyStatusBar();
				return true;
			}
		} else {
			Profile cProfile = MyWifiApplication.getCurrentProfile();
			WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
			String currentSSID = "";
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
				currentSSID = wifiManager.getConnectionInfo().getSSID();
				Log.d("Profile", "Current SSID = " + currentSSID);
			}

			// Without offline mode, missing connection info, or a missing profile in any mode,
			// restarts the app at the splash screen with the task cleared.
			if ((!Constants.OFFLINE_MODE_ACTIVATE && (wifiManager == null || wifiManager.getConnectionInfo() == null)) || cProfile == null) {
				Log.d(LOG_TAG, "Could not get current wifi or profile. Back to splash");
				Intent intent = new Intent(MyWifiApplication.getAppContext(), SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return false;
			} else if (Constants.OFFLINE_MODE_ACTIVATE && (wifiManager == null || wifiManager.getConnectionInfo() == null || !isConnectedToCurrentProfile(cProfile, currentSSID))) {
				offlineMode = true;
				showGreyStatusBar();
				return true;
			}

			// Reached only when connection info and a profile exist; a network matching the
			// profile keeps the screen, any other goes back to the splash screen.
			if (isConnectedToCurrentProfile(cProfile, currentSSID)) {
				return true;
			} else {
				Log.d(LOG_TAG, "Profile mismatch. Back to splash");
				Intent intent = new Intent(MyWifiApplication.getAppContext(), SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return false;
			}
		}
	}

	/**
	 * currentSSID is expected in the quoted form WifiInfo.getSSID returns, and its first and last
	 * characters are stripped. Its length must exceed 2, so "\"a\"" (3 characters) becomes a. The
	 * comparison ignores case and covers the main, Wi-Fi Plus and every base port's SSIDs.
	 */
	private boolean isConnectedToCurrentProfile(Profile profile, String currentSSID) {
		// A currentSSID of two characters or fewer, as when no connection info was read, returns
		// false without comparing.
		if (currentSSID.length() > 2 && profile.getNormalWifi().getWifiSsid() != null) {
			String stripSsid = currentSSID.substring(1, currentSSID.length() - 1);
			if (stripSsid.toUpperCase().equals(profile.getNormalWifi().getWifiSsid().toUpperCase()) ||
					stripSsid.toUpperCase().equals(profile.getWifi5G().getWifiSsid().toUpperCase())) {
				return true;
			}
			for (BasePort bp : profile.getBasePortList()) {
				if (stripSsid.toUpperCase().equals(bp.getNormalWifi().getWifiSsid().toUpperCase()) ||
						stripSsid.toUpperCase().equals(bp.getWifiPlus().getWifiSsid().toUpperCase())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkAllPermissions() {
		// The first permission found missing sends the user to the splash screen and stops the
		// loop.
		for (String permission : WifiRequiredAppCompatActivity.permissionList) {
			if (!PermissionsUtil.isPermissionGranted(this, permission)) {
				Log.i("NotPermission", permission);
				Intent intent = new Intent(this, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return false;
			}
		}
		return true;
	}

	/**
	 * Warns only when both network and GPS location providers are off; one enabled provider is
	 * enough.
	 */
	public void gpsStatusCheck() {
		final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!network_enabled && !gps_enabled) {
			buildAlertMessageNoGps();
		}
	}

	private void buildAlertMessageNoGps() {
		// The alert cannot be cancelled, and its button opens the system location settings.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.permission_gps_request))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.permission_gps_action), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				});

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// ----------------- Navigation
	protected void replaceFragment(Fragment fragment, int idRes) {
		// Replaces the fragment in the given container and turns off the activity transition
		// animation.
		getSupportFragmentManager().beginTransaction().replace(idRes, fragment).commit();
		overridePendingTransition(0, 0);
	}

	public void goBack(View view) {
		AnalyticsManager.sendSimpleClickEvent("MyNetwork", "Back");
		// Goes through onBackPressed, which finishes the activity.
		onBackPressed();
	}

	@Override
	public void startActivity(Intent intent) {
		// Every intent started through this method carries the current offline flag, so the next
		// screen starts in the same mode.
		intent.putExtra("arg_offline_mode", offlineMode);
		super.startActivity(intent);
	}


	/**
	 * Layout params kept from the last offline layout pass. The same instances are applied to
	 * several views, so a rule added to one applies to all of them.
	 */
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout.LayoutParams eyeParams;

	private void showOffLineModeUI() {
		// Online: enables the switch, shows the edit icons and attaches the switch listener.
		// Offline: disables the switch, hides the icons as INVISIBLE so they keep their space, and
		// re-aligns titles and eye buttons.
		if (!offlineMode) {
			guestWifiSwitch.setEnabled(true);

			findViewById(R.id.ivEditNameGray).setVisibility(View.VISIBLE);
			findViewById(R.id.ivEditPassGray).setVisibility(View.VISIBLE);
			findViewById(R.id.ivEditPlusNameGray).setVisibility(View.VISIBLE);
			findViewById(R.id.ivEditPlusPassGray).setVisibility(View.VISIBLE);
			findViewById(R.id.ivEditGuestNameGray).setVisibility(View.VISIBLE);
			findViewById(R.id.ivEditGuestPassGray).setVisibility(View.VISIBLE);

			guestWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean s) {
					switchStatusChanged(guestWifiSwitch);
				}
			});

		} else {
			guestWifiSwitch.setEnabled(false);

			findViewById(R.id.ivEditNameGray).setVisibility(View.INVISIBLE);
			findViewById(R.id.ivEditPassGray).setVisibility(View.INVISIBLE);
			findViewById(R.id.ivEditPlusNameGray).setVisibility(View.INVISIBLE);
			findViewById(R.id.ivEditPlusPassGray).setVisibility(View.INVISIBLE);
			findViewById(R.id.ivEditGuestNameGray).setVisibility(View.INVISIBLE);
			findViewById(R.id.ivEditGuestPassGray).setVisibility(View.INVISIBLE);

			// The main title's params get CENTER_VERTICAL and are reused below for the Wi-Fi Plus
			// block.
			layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.tvWifi).getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			// The main eye button is pinned to the bottom end of its parent, and the same params
			// are then given to the other eye buttons.
			eyeParams = (RelativeLayout.LayoutParams) rlHidePwBtn.getLayoutParams();
			eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			eyeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlHidePwBtn.setLayoutParams(eyeParams);

			// The Wi-Fi Plus block is re-aligned only when its SSID is non-empty and is neither of
			// the two marker values; otherwise the whole section is hidden.
			if (!currentProfile.getWifi5G().getWifiSsid().equals("**SSID**") &&
					!currentProfile.getWifi5G().getWifiSsid().isEmpty() &&
					!currentProfile.getWifi5G().getWifiSsid().equals("**NOSHEIT**")) {
				findViewById(R.id.rlWifiPlusInfo).setLayoutParams(layoutParams);
				rlHidePwPlusBtn.setLayoutParams(eyeParams);
			} else {
				findViewById(R.id.my_new_network_wifi_plus).setVisibility(View.GONE);
			}
			// The guest eye button is re-aligned in every offline case, whether or not the Wi-Fi
			// Plus block is shown.
			rlHidePwGuestBtn.setLayoutParams(eyeParams);
		}
	}
}
