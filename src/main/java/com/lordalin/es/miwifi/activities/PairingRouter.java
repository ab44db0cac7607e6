package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.webview.TermsAndConditionsPairingWebView;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.Constants;
import com.lordalin.es.miwifi.util.Logtrust;

/**
 * Pairs the router at the Wi-Fi gateway. The pairing mode and manufacturer found by the last
 * detection (SplashActivity and the retry screens) are read from PreferencesStorage. In HGU mode
 * the user types the router password; after a successful login the new profile is stored, made
 * current, and the first-login Onboarding starts.
 */
public class PairingRouter extends BaseActivity {

    private static final String LOG_TAG = "PairingRouter";

    /**
     * Stored by PreferencesStorage as the ordinal, so the order of the constants must not change.
     */
    public enum PairingMode { NONE, HGU, TOO_MANY_FAILS, BASEPORT_FOUND }

    private enum LoginResult { OK, LOGIN_FAIL, TOO_MANY_FAILS }

    private EditText editTextPassword;
    // One login at a time (Enter can report both key down and key up).
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_router);

        switch (PreferencesStorage.getSplashPairingMode()) {
            case TOO_MANY_FAILS:
                startActivity(new Intent(this, PinkRouterUnavailableTooManyFailsSplashScreen.class));
                finish();
                return;
            case NONE:
                // No router could be detected at the gateway: the retry screen detects it again.
                startActivity(new Intent(this, PairingRouterPinkSplashScreen.class));
                finish();
                return;
            case BASEPORT_FOUND:
                // No home gateway, but a repeater answered (its IP is in
                // MyWifiApplication.newAmpliFound): pair it on a profile without HGU.
                MyWifiApplication.changeCurrentProfile(buildProfileWithoutHgu());
                startActivity(new Intent(this, PairingRepeater.class));
                finish();
                return;
            default:
                break;
        }

        AnalyticsManager.sendScreenViewEvent("LoginRouter", getClass().getSimpleName());

        String ssid = NetworkServicesAccess.getRealConnectedSsid();
        ((TextView) findViewById(R.id.tvPairingRouterSsid)).setText(ssid);

        editTextPassword = findViewById(R.id.editTextPairingRouter);
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or Done logs in, as the button does.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE)) {
                    onPasswordProvided(null);
                }
                return false;
            }
        });
    }

    /**
     * Click handler of the login button.
     */
    public void onPasswordProvided(View v) {
        final String password = editTextPassword.getText().toString();

        if (password.isEmpty() || loggingIn) {
            return;
        }
        loggingIn = true;

        AnalyticsManager.sendSimpleClickEvent("LoginRouter", "EnterRouterPassword");

        final Dialog waitForItDialog = new Dialog(this, R.style.customDialogFullScreen);
        waitForItDialog.setContentView(R.layout.loading_dialog);
        waitForItDialog.show();

        new AsyncTask<Void, Void, LoginResult>() {
            @Override
            protected LoginResult doInBackground(Void... voids) {
                try {
                    WifiManager wifi = NetworkServicesAccess.getCurrentWifiInformation();
                    String ip = NetworkServicesAccess.intToIp(wifi.getDhcpInfo().gateway);
                    RouterManufacturer manufacturer = PreferencesStorage.getSplashManufacturer();

                    RouterAccess routerAccess = new RouterAccess(manufacturer, ip, password, MyWifiApplication.routerIntegration);
                    if (!routerAccess.doLogin()) {
                        return LoginResult.LOGIN_FAIL;
                    }

                    // Both networks are read now, so the profile is stored under the same key
                    // (its BSSIDs) that later saves of the current profile use.
                    BothBaseWifi both = routerAccess.getBothBaseWifiConfiguration();
                    Profile profile = new Profile(
                            wifi.getConnectionInfo().getBSSID(),
                            both.getBaseWifi(),
                            both.getBaseWifi5G(),
                            ip,
                            manufacturer,
                            password,
                            System.currentTimeMillis());

                    MyWifiApplication.changeCurrentProfile(profile);
                    PreferencesStorage.storeNewProfile(profile);
                    return LoginResult.OK;

                } catch (TooManyFailsException e) {
                    Log.e(LOG_TAG, "Router locked", e);
                    return LoginResult.TOO_MANY_FAILS;
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Login error", e);
                    Crashlytics.logException(e);
                    return LoginResult.LOGIN_FAIL;
                }
            }

            @Override
            protected void onPostExecute(LoginResult result) {
                waitForItDialog.cancel();

                switch (result) {
                    case OK:
                        sendLoginEvent(NetworkServicesAccess.getCurrentGatewayMac(), true);
                        startActivity(new Intent(PairingRouter.this, Onboarding.class));
                        break;
                    case TOO_MANY_FAILS:
                        startActivity(new Intent(PairingRouter.this, PinkRouterUnavailableTooManyFailsSplashScreen.class));
                        break;
                    default:
                        sendLoginEvent(NetworkServicesAccess.getCurrentGatewayMac(), false);
                        Logtrust.log(Logtrust.Action.ERROR_PAIRING, NetworkServicesAccess.getCurrentBssidOrMobileNetwork());
                        AnalyticsManager.sendErrorEvent("pairingRouter", "LoginRouter");
                        startActivity(new Intent(PairingRouter.this, PairingRouterPinkSplashScreen.class));
                        break;
                }
                finish();
            }
        }.execute();
    }

    /**
     * Click handler of the terms and conditions link.
     */
    public void openTermsConditions(View v) {
        AnalyticsManager.sendSimpleClickEvent("LoginRouter", "T&C");
        Intent intent = new Intent(this, TermsAndConditionsPairingWebView.class);
        intent.putExtra("HEADER_EXTRA", getString(R.string.terms_conditions));
        intent.putExtra("ABOUT_URL", MyWifiApplication.getFirebaseRemoteConfig().getString(Constants.TERMS_CONDITIONS_KEY));
        startActivity(intent);
    }

    // Same events as PairingRepeater sends for a repeater, tagged ROUTER.
    private void sendLoginEvent(String macRouter, boolean loginSucceded) {
        if (loginSucceded) {
            AnalyticsManager.sendMultiClickEvent("loginOk", new String[][]{
                    {"pageName", "Login"},
                    {"sign_up_method", "1"},
                    {"ROUTER_AMPLI", "ROUTER"},
                    {"ROUTER_MAC", macRouter}
            });
        } else {
            AnalyticsManager.sendMultiClickEvent("loginError", new String[][]{
                    {"ROUTER_AMPLI", "ROUTER"},
                    {"ROUTER_MAC", macRouter}
            });
        }
    }

    /**
     * Same fields SplashActivity gives a new profile, with no router (NO_ROUTER).
     */
    private Profile buildProfileWithoutHgu() {
        WifiManager wifi = NetworkServicesAccess.getCurrentWifiInformation();
        if (wifi == null) {
            return null;
        }
        String ip = NetworkServicesAccess.intToIp(wifi.getDhcpInfo().gateway);
        return new Profile(
                wifi.getConnectionInfo().getBSSID(),
                NetworkServicesAccess.getRealConnectedSsid(),
                ip,
                null,
                RouterManufacturer.NO_ROUTER,
                "",
                System.currentTimeMillis());
    }
}
