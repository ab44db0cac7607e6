/*
 * Shows a read-only view of the Wi-Fi credentials stored in the last updated profile and lets the
 * user share them. onCreate loads that profile, makes it the application's current profile, lists
 * its base ports and then calls fillData. fillData fills the main section, the optional 5 GHz
 * section and the optional guest section, each with an SSID, a masked password and a strength
 * icon. Edit controls are either hidden or only write a log line, so nothing here changes the
 * Wi-Fi settings. The share handlers all go through launchShare, which picks one network's SSID
 * and password and sends them as text or, outside the Argentina flavor, first offers a choice
 * between text and a QR screen.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.ShareRouterDataRecyclerViewBasePortAdapter;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.util.PasswordUtil;

import customViews.TextViewMovistarRegular;

/**
 * Activity that contains the share router data screen of the application
 */
public class ShareRouterDataScreen extends BaseActivity {

    /**
     * Tag for the debug logs written when the profile loads and by the change handlers at the end
     * of the class.
     */
    private static String LOG_TAG = "ShareRouterData";

    /**
     * Layout params of the guest info button, which fillData pins to the parent's end when guest
     * Wi-Fi is on.
     */
    RelativeLayout.LayoutParams shareParams;
    /**
     * Reused for each show/hide button's layout params; each assignment adds ALIGN_PARENT_END and
     * writes the params back to that same button.
     */
    RelativeLayout.LayoutParams eyeParams;
    /**
     * Layout params of tvWifi with CENTER_VERTICAL added in onCreate; fillData writes this same
     * instance back to tvWifi and also applies it to rlWifiPlusInfo.
     */
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Latest dialog built by launchShare; the OK and Cancel listeners read this field, so each
     * call replaces it before those listeners are attached.
     */
    Dialog shareOptionsDialog = null;

    /**
     * Reveal state of each password. All three start false, matching the masked text fillData puts
     * on screen, and each showHide method flips exactly one of them together with its eye icon.
     */
    private boolean isWifiPwVisible = false;
    private boolean isWifiGuestPwVisible = false;
    private boolean isWifiPlusPwVisible = false;

    /**
     * Loaded in onCreate and read by fillData and launchShare, so neither may run before onCreate
     * has assigned it.
     */
    private Profile currentProfile;
    private TextViewMovistarRegular tvWifi;
    private SwitchCompat guestWifiSwitch;
    private RelativeLayout rlHidePwBtn;
    private RelativeLayout rlHidePwGuestBtn;
    private RelativeLayout rlHidePwPlusBtn;
    private RelativeLayout rlWifiPlusInfo;
    private ImageView wifiPwStrength;
    private ImageView wifiPlusPwStrength;
    private ImageView wifiGuestPwStrength;

    /**
     * Binds the views and hides the 5 GHz block, the Ethernet block and the feature list, then
     * loads the profile and lists its ports. fillData is called last because it depends on the
     * profile, the bound views and layoutParams set up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_network);
        TextViewMovistarRegular tvToolbarTitle = findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText(R.string.my_networks);
        // Hidden by default; fillData makes it visible again only when the 5 GHz SSID passes its
        // check.
        findViewById(R.id.my_new_network_wifi_plus).setVisibility(View.GONE);
        this.tvWifi = findViewById(R.id.tvWifi);
        guestWifiSwitch = findViewById(R.id.guestWifiSwitch);
        rlHidePwBtn = findViewById(R.id.rlHidePwBtn);
        rlHidePwGuestBtn = findViewById(R.id.rlHidePwGuestBtn);
        rlHidePwPlusBtn = findViewById(R.id.rlHidePwPlusBtn);
        rlWifiPlusInfo = findViewById(R.id.rlWifiPlusInfo);
        wifiPwStrength = findViewById(R.id.wifiPwStrength);
        wifiPlusPwStrength = findViewById(R.id.wifiPlusPwStrength);
        wifiGuestPwStrength = findViewById(R.id.wifiGuestPwStrength);

        layoutParams = (RelativeLayout.LayoutParams) tvWifi.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextViewMovistarRegular myNetworksHeader = (TextViewMovistarRegular) findViewById(R.id.myNewNetworkHeader);
        myNetworksHeader.setText(getResources().getString(R.string.share_data_networks_header));
        findViewById(R.id.ethernet_block).setVisibility(View.GONE);
        findViewById(R.id.rvNewBasePortFeatureView).setVisibility(View.GONE);

        // The profile read from preferences is also passed to
        // MyWifiApplication.changeCurrentProfile, so the same object becomes the application's
        // current profile.
        currentProfile = PreferencesStorage.getLastUpdatedProfile();
        MyWifiApplication.changeCurrentProfile(currentProfile);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.rvNewBasePortView);
        recyclerView.setLayoutManager(layoutManager);

        // With nested scrolling off, the list does not scroll separately from its parent.
        recyclerView.setNestedScrollingEnabled(false);
        // With an empty port list no adapter is attached and the list stays blank. Otherwise every
        // port is first marked online in memory, and only then is getOnlineBasePortList() handed
        // to the adapter along with the profile.
        if (!currentProfile.getBasePortList().isEmpty()) {
            for (BasePort basePort : currentProfile.getBasePortList()) {
                basePort.setOnline(true);
            }
            Log.d(LOG_TAG, String.valueOf(currentProfile.getOnlineBasePortList()));
            ShareRouterDataRecyclerViewBasePortAdapter basePortAdapter = new ShareRouterDataRecyclerViewBasePortAdapter(this, currentProfile.getOnlineBasePortList(), currentProfile);
            recyclerView.setAdapter(basePortAdapter);
        }
        fillData();
    }

    /**
     * Fills the three credential sections from currentProfile. The main network is always shown,
     * the 5 GHz network only for a usable SSID, and the guest network only when guest Wi-Fi is on.
     * Passwords are shown through PasswordUtil.ellipsizePassword, and each one is rated by
     * setPasswordStrengthImage.
     */
    private void fillData() {

        String wifiPwd = currentProfile.getNormalWifi().getWifiPassword();
        String wifiGuestPwd = currentProfile.getNormalWifi().getWifiGuestPassword();
        String wifiPlusPwd = currentProfile.getWifi5G().getWifiPassword();

        // The guest views are filled even when guest Wi-Fi is off. In that case the block that
        // holds them is hidden at the end of this method.
        TextView tvWifiGuestTitle = (TextView) findViewById(R.id.tvWifiGuestTitle);
        tvWifiGuestTitle.setText(currentProfile.getNormalWifi().getWifiGuestSsid());
        TextView tvWifiGuestPwdTitle = (TextView) findViewById(R.id.tvWifiGuestPassTitle);
        tvWifiGuestPwdTitle.setText(PasswordUtil.ellipsizePassword(wifiGuestPwd));

        setPasswordStrengthImage(wifiGuestPwd, wifiGuestPwStrength);

        tvWifi.setLayoutParams(layoutParams);
        TextView tvWifiNameTitle = (TextView) findViewById(R.id.tvWifiNameTitle);
        tvWifiNameTitle.setText(currentProfile.getNormalWifi().getWifiSsid());
        TextView tvWifiPwdTitle = (TextView) findViewById(R.id.tvWifiPassTitle);
        tvWifiPwdTitle.setText(PasswordUtil.ellipsizePassword(wifiPwd));

        setPasswordStrengthImage(wifiPwd, wifiPwStrength);

        eyeParams = (RelativeLayout.LayoutParams) rlHidePwBtn.getLayoutParams();
        eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlHidePwBtn.setLayoutParams(eyeParams);

        // The 5 GHz section appears only if its SSID is non-empty and equals neither of the two
        // literal marker strings. If the SSID is empty or matches either marker, the block stays
        // GONE as onCreate left it.
        if (!(currentProfile.getWifi5G().getWifiSsid().equals("**SSID**") || currentProfile.getWifi5G().getWifiSsid().isEmpty() || currentProfile.getWifi5G().getWifiSsid().equals("**NOSHEIT**"))) {

            findViewById(R.id.my_new_network_wifi_plus).setVisibility(View.VISIBLE);

            // Shares the layoutParams instance with tvWifi, so this info row gets the same
            // CENTER_VERTICAL rule.
            rlWifiPlusInfo.setLayoutParams(layoutParams);
            TextView tvWifiPlusTitle = (TextView) findViewById(R.id.tvWifiPlusTitle);
            tvWifiPlusTitle.setText(currentProfile.getWifi5G().getWifiSsid());

            TextView tvWifiPlusPassTitle = (TextView) findViewById(R.id.tvWifiPlusPassTitle);
            tvWifiPlusPassTitle.setText(PasswordUtil.ellipsizePassword(wifiPlusPwd));
            setPasswordStrengthImage(wifiPlusPwd, wifiPlusPwStrength);

            eyeParams = (RelativeLayout.LayoutParams) rlHidePwPlusBtn.getLayoutParams();
            eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlHidePwPlusBtn.setLayoutParams(eyeParams);
        }

        // All six edit icons are made INVISIBLE rather than GONE, so they keep their space in the
        // layout but cannot be seen.
        findViewById(R.id.ivEditNameGray).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivEditPassGray).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivEditPlusNameGray).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivEditPlusPassGray).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivEditGuestNameGray).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivEditGuestPassGray).setVisibility(View.INVISIBLE);


        // When guest Wi-Fi is on, the guest switch is hidden and made unclickable so its state
        // cannot be changed here. The info button is pinned to the end, and the guest name,
        // password and eye button are shown.
        if (currentProfile.getNormalWifi().isWifiGuestOn()) {
            ImageButton showGuestInfo = (ImageButton) findViewById(R.id.ibWifiGuestTitle);
            shareParams = (RelativeLayout.LayoutParams) showGuestInfo.getLayoutParams();
            shareParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            guestWifiSwitch.setClickable(false);
            guestWifiSwitch.setVisibility(View.INVISIBLE);
            showGuestInfo.setLayoutParams(shareParams);

            findViewById(R.id.guestWifiView).setVisibility(View.VISIBLE);
            findViewById(R.id.ibWifiGuestTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.rlGuestWifiName).setVisibility(View.VISIBLE);
            findViewById(R.id.rlGuestWifiPwd).setVisibility(View.VISIBLE);

            eyeParams = (RelativeLayout.LayoutParams) rlHidePwGuestBtn.getLayoutParams();
            eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlHidePwGuestBtn.setLayoutParams(eyeParams);

        } else {
            // With guest Wi-Fi off, the whole guest block is removed, including the views filled
            // above.
            findViewById(R.id.rlWifiGuest).setVisibility(View.GONE);
        }
    }

    /**
     * Method to go back from the share router data screen
     *
     * @param view The clicked view
     */
    public void goBack(View view) {
        // Logs the back click under OfflineMyNetwork, then closes the screen through
        // onBackPressed.
        AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "Back");
        onBackPressed();
    }

    /**
     * Only finishes this activity; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shares the credentials of the main Wi-Fi network
     *
     * @param view The clicked view
     */
    public void shareWiFiPass(View view) {
        launchShare(false, false);
    }

    /**
     * Shares the credentials of the guest Wi-Fi network
     *
     * @param view The clicked view
     */
    public void shareGuestPass(View view) {
        launchShare(true, false);
    }

    /**
     * Shares the credentials of the 5 GHz network, because launchShare maps the flags (false,
     * true) to getWifi5G().
     */
    public void shareWifiPlusPass(View view) {
        launchShare(false, true);
    }

    /**
     * Picks the SSID and password from the two flags: (true, false) gives the guest network,
     * (false, true) the 5 GHz network, and any other pair, including (true, true), the main
     * network. Each pick logs a MyNetwork event before the flavor check.
     */
    public void launchShare(boolean isGuest, boolean isWifiPlus) {
        // Built before the flavor check, so it exists in both branches. Only the non-Argentina
        // branch attaches listeners to it and shows it.
        shareOptionsDialog = new Dialog(this, R.style.customDialogStyle);

        shareOptionsDialog.setContentView(R.layout.share_credentials_dialog);

        final Button btnOk = (Button) shareOptionsDialog.findViewById(R.id.btnOK);
        final String ssid;
        final String password;
        if (isGuest && !isWifiPlus) {
            AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareGuestWiFiPwdNative");
            ssid = currentProfile.getNormalWifi().getWifiGuestSsid();
            password = currentProfile.getNormalWifi().getWifiGuestPassword();
        } else if (isWifiPlus && !isGuest) {
            AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPlusPwdNative");
            ssid = currentProfile.getWifi5G().getWifiSsid();
            password = currentProfile.getWifi5G().getWifiPassword();
        } else {
            AnalyticsManager.sendSimpleClickEvent("MyNetwork", "ShareWiFiPwdNative");
            ssid = currentProfile.getNormalWifi().getWifiSsid();
            password = currentProfile.getNormalWifi().getWifiPassword();
        }
        // Shares at once with no dialog step. The text is share_pass_desc formatted with ssid as
        // its first argument and password as its second, and the chooser title is
        // share_guest_wifi_via for the guest network and share_wifi_via otherwise.
        if (Flavor.isArgentina()) {
            Intent msgIntent = new Intent(android.content.Intent.ACTION_SEND);
            msgIntent.setType("text/plain");
            if (isGuest && !isWifiPlus) {
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareGuestWiFiPwdNative");
                msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_guest_wifi_via)));
            } else if (isWifiPlus && !isGuest) {
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareWiFiPlusPwdNative");
                msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_wifi_via)));
            } else {
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareWiFiPwdNative");
                msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_wifi_via)));
            }
        } else {


            // Checking any option makes OK clickable and turns its text pine green. This listener
            // only ever enables the button and never disables it again.
            RadioGroup rgShareOptions = (RadioGroup) shareOptionsDialog.findViewById(R.id.rgShareOptions);
            rgShareOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    btnOk.setClickable(true);
                    btnOk.setTextColor(getApplication().getResources().getColor(R.color.pine_green));
                }
            });

            View btnCancel = shareOptionsDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses; nothing is shared.
                    shareOptionsDialog.dismiss();
                }
            });

            // On OK the checked radio button decides. rbSendCredentials repeats the same text
            // share used for the Argentina flavor, rbGenerateQr opens GenerateQrScreen with SSID
            // and PASSWORD extras, and with neither checked nothing is launched. The dialog is
            // dismissed in every case.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbSendCredentials)).isChecked()) {
                        Intent msgIntent = new Intent(android.content.Intent.ACTION_SEND);
                        msgIntent.setType("text/plain");
                        if (isGuest && !isWifiPlus) {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareGuestWiFiPwdNative");
                            msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                            startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_guest_wifi_via)));
                        } else if (isWifiPlus && !isGuest) {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareWiFiPlusPwdNative");
                            msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                            startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_wifi_via)));
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareWiFiPwdNative");
                            msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_pass_desc), ssid, password));
                            startActivity(Intent.createChooser(msgIntent, getResources().getString(R.string.share_wifi_via)));
                        }
                    } else if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbGenerateQr)).isChecked()) {
                        Intent intent = new Intent(ShareRouterDataScreen.this, GenerateQrScreen.class);
                        intent.putExtra("SSID", ssid).putExtra("PASSWORD", password);
                        startActivity(intent);
                    }
                    shareOptionsDialog.dismiss();
                }
            });
            shareOptionsDialog.show();
        }
    }

    /**
     * Toggles the main password between plain and masked text by swapping the transformation
     * method, sets the matching eye icon and logs a show or hide event. The first tap reveals the
     * password because isWifiPwVisible starts false.
     */
    public void showHidePassword(View v) {
        if (!isWifiPwVisible) {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShowWiFiPwd");
            ((TextView) findViewById(R.id.tvWifiPassTitle)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            findViewById(R.id.hidePwBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye_off));
            isWifiPwVisible = true;
        } else {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineHideWiFiPwd");
            ((TextView) findViewById(R.id.tvWifiPassTitle)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            findViewById(R.id.hidePwBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye));
            isWifiPwVisible = false;
        }
    }

    /**
     * Same toggle as showHidePassword, applied to the guest password view and icon and driven by
     * isWifiGuestPwVisible.
     */
    public void showHideGuestPassword(View v) {
        if (!isWifiGuestPwVisible) {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShowGuestWiFiPwd");
            ((TextView) findViewById(R.id.tvWifiGuestPassTitle)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            findViewById(R.id.hidePwGuestBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye_off));
            isWifiGuestPwVisible = true;
        } else {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineHideGuestWiFiPwd");
            ((TextView) findViewById(R.id.tvWifiGuestPassTitle)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            findViewById(R.id.hidePwGuestBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye));
            isWifiGuestPwVisible = false;
        }
    }

    /**
     * Same toggle as showHidePassword, applied to the 5 GHz password view and icon and driven by
     * isWifiPlusPwVisible.
     */
    public void showHidePlusPassword(View v) {
        if (!isWifiPlusPwVisible) {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShowWiFiPlusPwd");
            ((TextView) findViewById(R.id.tvWifiPlusPassTitle)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            findViewById(R.id.hidePwPlusBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye_off));
            isWifiPlusPwVisible = true;
        } else {
            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineHideWiFiPlusPwd");
            ((TextView) findViewById(R.id.tvWifiPlusPassTitle)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            findViewById(R.id.hidePwPlusBtn).setBackground(this.getResources().getDrawable(R.drawable.ic_eye));
            isWifiPlusPwVisible = false;
        }
    }

    /**
     * Opens WiFiTypesExplanationScreen with CALLER_ACTIVITY set to WiFiPlusFaq, the same label
     * that is sent to analytics.
     */
    public void openWifiPlusInfo(View v) {
        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "WiFiPlusFaq");
        Intent i = new Intent(this, WiFiTypesExplanationScreen.class);
        i.putExtra("CALLER_ACTIVITY", "WiFiPlusFaq");
        startActivity(i);
    }

    /**
     * Same as openWifiPlusInfo, but sends and passes GuestWiFiFaq so the explanation screen knows
     * which entry opened it.
     */
    public void openWifiGuestInfo(View v) {
        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "GuestWiFiFaq");
        Intent i = new Intent(this, WiFiTypesExplanationScreen.class);
        i.putExtra("CALLER_ACTIVITY", "GuestWiFiFaq");
        startActivity(i);
    }

    /**
     * Rates a password with three tests: any digit, any ASCII letter, and
     * MyNewNetwork.specialChar. The last test uses Matcher.matches(), so that pattern must match
     * the whole password. Passing all three gives the high icon, any two the medium icon, and
     * fewer the low icon. For example, abc123 passes the digit and letter tests, so it rates at
     * least medium and rates high only if specialChar also matches it. A null password throws on
     * the first test.
     */
    private void setPasswordStrengthImage(String password, ImageView imageView) {

        // The digit and letter regexes are wrapped in .* because String.matches also requires a
        // full match.
        if (password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(password).matches()) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.strength_high));
        } else if ((password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*")) || (password.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(password).matches()) || (password.matches(".*[0-9].*") && MyNewNetwork.specialChar.matcher(password).matches())) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.strength_med));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.strength_low));
        }
    }

    /**
     * Only writes a debug log and changes nothing. The same holds for the five handlers below, for
     * the main password, guest name, guest password, 5 GHz name and 5 GHz password.
     */
    public void changeWifiNameDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi name ");
    }

    public void changeWifiPasswordDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi password");
    }

    public void changeWifiGuestNameDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi guest name");
    }

    public void changeWifiGuestPasswordDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi guest password");
    }

    public void changeWifiPlusNameDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi Plus name");
    }

    public void changeWifiPlusPasswordDialog(View view) {
        Log.d(LOG_TAG, "Tried to change WiFi Plus password");
    }
}
