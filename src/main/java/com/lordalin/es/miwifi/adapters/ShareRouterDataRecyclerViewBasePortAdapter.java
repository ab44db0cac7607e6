/*
 * Lists each base port of a router as a card showing its normal and plus Wi-Fi networks, hides any
 * network whose SSID and password both equal the current profile's, and lets the user reveal a
 * password or share credentials. onBindViewHolder decides which of the two blocks, and whether the
 * whole card, are visible, then fills in names, ellipsized passwords and strength icons. The view
 * holder attaches its click listeners once, in its constructor. It keeps the bound base id and its
 * own reveal flags, and a share tap passes that id to launchShare, which builds a dialog offering
 * text sharing through a chooser or a QR screen. All strings, drawables, dialogs and activity
 * launches go through the activity given to the constructor.
 */
package com.lordalin.es.miwifi.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.GenerateQrScreen;
import com.lordalin.es.miwifi.activities.MyNewNetwork;
import com.lordalin.es.miwifi.activities.ShareRouterDataScreen;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PasswordUtil;

import customViews.TextViewMovistarRegular;

import java.util.List;

/**
 * Adapter over the given list of base ports; the item count follows the list's size each time it
 * is asked.
 */
public class ShareRouterDataRecyclerViewBasePortAdapter extends RecyclerView.Adapter<ShareRouterDataRecyclerViewBasePortAdapter.ShareRouterDataRecyclerViewHolder> {

    /**
     * Activity used as the Context for strings, drawables, the share dialog and startActivity; the
     * constructor accepts only the share-data screen.
     */
    private AppCompatActivity shareRouterData;
    private List<BasePort> basePorts;
    /**
     * Profile whose normal and 5G networks are compared with each base port's networks to decide
     * what the card shows.
     */
    private Profile currentProfile;

    public ShareRouterDataRecyclerViewBasePortAdapter(ShareRouterDataScreen shareRouterData, List<BasePort> basePorts, Profile profile) {
        this.basePorts = basePorts;
        this.shareRouterData = shareRouterData;
        this.currentProfile = profile;
    }

    @NonNull
    @Override
    public ShareRouterDataRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_new_network_base_port_network_view,
                parent,
                false);
        return new ShareRouterDataRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareRouterDataRecyclerViewHolder holder, int position) {
        // The base id is stored on the holder because the share listeners, created once per
        // holder, read it at click time.
        holder.baseID = basePorts.get(position).getId();
        BasePort bp = basePorts.get(position);
        String bpNetworkPass = bp.getNormalWifi().getWifiPassword();
        String bpWifiPlusPass = bp.getWifiPlus().getWifiPassword();

        // sameNetwork stays true unless the port's normal SSID and password both equal the
        // profile's normal network, and true means the normal block is shown; for example, the
        // same SSID with a different password keeps it true.
        boolean sameNetwork = true;
        if (currentProfile.getNormalWifi().getWifiSsid().equals(bp.getNormalWifi().getWifiSsid())
                && currentProfile.getNormalWifi().getWifiPassword().equals(bp.getNormalWifi().getWifiPassword())){
            sameNetwork = false;
        }

        // Same test for the plus network, compared against the profile's 5G network.
        boolean sameNetworkPlus = true;
        if (currentProfile.getWifi5G().getWifiSsid().equals(bp.getWifiPlus().getWifiSsid())
                && currentProfile.getWifi5G().getWifiPassword().equals(bp.getWifiPlus().getWifiPassword())){
            sameNetworkPlus = false;
        }

        // Becomes true when at least one block is shown, and decides whether the whole card is
        // visible.
        boolean displayedSSIDs = false;
        // The plus block needs both an ethernet link on the port and a plus network that differs
        // from the profile's 5G.
        if (basePorts.get(position).isEthernetConnected() && sameNetworkPlus){
            displayedSSIDs = true;
            holder.basePortWifiPlusBlock.setVisibility(View.VISIBLE);
            // These shared params carry CENTER_VERTICAL, added in the holder constructor.
            holder.tvWifiPlus.setLayoutParams(holder.layoutParams);
            // The label shows the id plus one, so base id 0 reads as port 1.
            holder.tvWifiPlus.setText(shareRouterData.getString(R.string.base_port_wifi_plus,
                    String.valueOf(basePorts.get(position).getId()+1)));
            holder.tvWifiPlusTitle.setText(bp.getWifiPlus().getWifiSsid());
            holder.tvWifiPlusPassTitle.setText(PasswordUtil.ellipsizePassword(bpWifiPlusPass));
            holder.setPasswordStrengthImage(bpWifiPlusPass, holder.wifiPlusPwStrength);
            // Device counts are hidden in this sharing view.
            holder.connectedDevicesPlusCount.setVisibility(View.GONE);
        } else {
            // Every branch sets visibility explicitly because a recycled holder keeps the state of
            // the item it showed before.
            holder.basePortWifiPlusBlock.setVisibility(View.GONE);
        }

        if (sameNetwork) {
            displayedSSIDs = true;
            holder.basePortWifiBlock.setVisibility(View.VISIBLE);
            holder.tvWiFi.setLayoutParams(holder.layoutParams);
            holder.tvWiFi.setText(shareRouterData.getString(R.string.base_port_wifi,
                    String.valueOf(basePorts.get(position).getId()+1)));
            holder.tvWifiTitle.setText(bp.getNormalWifi().getWifiSsid());
            holder.tvWifiPassTitle.setText(PasswordUtil.ellipsizePassword(bpNetworkPass));
            holder.setPasswordStrengthImage(bpNetworkPass, holder.wifiPwStrength);
            holder.connectedDevicesCount.setVisibility(View.GONE);
        } else {
            holder.basePortWifiBlock.setVisibility(View.GONE);
        }

        // A port whose two networks both match the profile gets no visible card.
        if (!displayedSSIDs){
            holder.basePortView.setVisibility(View.GONE);
        } else {
            holder.basePortView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return basePorts.size();
    }

    /**
     * Holds one card's views, its reveal flags and the bound base id; listeners are attached here
     * once and read fields at click time, so they act on whichever item was bound last.
     */
    public class ShareRouterDataRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextViewMovistarRegular tvWiFi;
        TextViewMovistarRegular tvWifiPlus;
        protected TextViewMovistarRegular tvWifiTitle;
        protected TextViewMovistarRegular tvWifiPassTitle;
        protected TextViewMovistarRegular tvWifiPlusTitle;
        protected TextViewMovistarRegular tvWifiPlusPassTitle;
        protected TextView connectedDevicesCount;
        protected TextView connectedDevicesPlusCount;
        protected RelativeLayout basePortView;
        protected LinearLayout basePortWifiBlock;
        protected LinearLayout basePortWifiPlusBlock;
        protected Button hidePwWifiBtn;
        protected Button hidePwPlusBtn;
        RelativeLayout.LayoutParams layoutParams;
        /**
         * Whether each password is currently shown in clear; only the eye buttons change these,
         * and onBindViewHolder does not touch them.
         */
        private boolean isBpWifiPwVisible = false;
        private boolean isBpWifiPlusPwVisible = false;
        protected int baseID;
        BasePort basePort;
        /**
         * A new dialog is created on each share tap and dismissed by its buttons.
         */
        Dialog shareOptionsDialog = null;

        private ImageView wifiPwStrength;
        private ImageView wifiPlusPwStrength;

        public ShareRouterDataRecyclerViewHolder(View view) {
            super(view);
            tvWiFi = view.findViewById(R.id.tvWifi);
            tvWifiPlus = view.findViewById(R.id.tvWifiPlus);

            tvWifiTitle = view.findViewById(R.id.tvWifiTitle);
            tvWifiPassTitle = view.findViewById(R.id.tvWifiPassTitle);
            tvWifiPlusTitle = view.findViewById(R.id.tvWifiPlusTitle);
            tvWifiPlusPassTitle = view.findViewById(R.id.tvWifiPlusPassTitle);

            connectedDevicesCount = view.findViewById(R.id.newBasePortWifiConnectedDevicesCount);
            connectedDevicesPlusCount = view.findViewById(R.id.newBasePortWifiPlusConnectedDevicesCount);
            basePortView = view.findViewById(R.id.basePortView);
            basePortWifiBlock = view.findViewById(R.id.basePortWifiBlock);
            basePortWifiPlusBlock = view.findViewById(R.id.basePortWifiPlusBlock);

            // Hide the icons
            view.findViewById(R.id.ivEditNameGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPassGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPlusNameGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPlusPassGray).setVisibility(View.INVISIBLE);

            // Takes tvWiFi's params object and adds CENTER_VERTICAL; onBindViewHolder then sets
            // this same object on both labels.
            layoutParams = (RelativeLayout.LayoutParams) tvWiFi.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            hidePwWifiBtn = view.findViewById(R.id.hidePwWifiBtn);
            hidePwPlusBtn = view.findViewById(R.id.hidePwPlusBtn);
            wifiPwStrength = view.findViewById(R.id.wifiPwStrength);
            wifiPlusPwStrength = view.findViewById(R.id.wifiPlusPwStrength);



            // Taps on the name and password rows only write a debug log.
            view.findViewById(R.id.rlWiFiPortName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ShareRouterData", "Tried to change BP WiFi name");
                }
            });

            view.findViewById(R.id.rlWiFiPortPwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ShareRouterData", "Tried to change BP WiFi password");
                }
            });

            view.findViewById(R.id.rlWiFiPlusPortName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ShareRouterData", "Tried to change BP WiFi Plus name");
                }
            });

            view.findViewById(R.id.rlWiFiPlusPortPwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ShareRouterData", "Tried to change BP WiFi Plus password");
                }
            });

            // The share buttons pass the base id bound last and whether the plus network is meant.
            view.findViewById(R.id.ivSharePort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchShare(baseID, false);
                }
            });

            view.findViewById(R.id.ivSharePortPlus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchShare(baseID, true);
                }
            });

            // Each tap flips between clear and masked text: HideReturnsTransformationMethod shows
            // the characters and PasswordTransformationMethod masks them. The icon and the
            // analytics event follow the new state.
            hidePwWifiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isBpWifiPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineShowAmpliWiFiPwd");
                        tvWifiPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(shareRouterData.getResources()
                                .getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineHideAmpliWiFiPwd");
                        tvWifiPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(shareRouterData.getResources()
                                .getDrawable(R.drawable.ic_eye));
                        isBpWifiPwVisible = false;
                    }

                }
            });

            // Same toggle for the plus password, with its own flag.
            hidePwPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isBpWifiPlusPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineShowAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(shareRouterData.getResources()
                                .getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPlusPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineHideAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(shareRouterData.getResources()
                                .getDrawable(R.drawable.ic_eye));
                        isBpWifiPlusPwVisible = false;
                    }
                }
            });

        }

        /**
         * Builds and shows the share dialog for one network of a base port; port is used as an
         * index into basePorts, so it picks the entry at that list position.
         */
        public void launchShare (int port, boolean isWifiPlus) {
            this.basePort = basePorts.get(port);
            shareOptionsDialog = new Dialog(shareRouterData, R.style.customDialogStyle);
            shareOptionsDialog.setContentView(R.layout.share_credentials_dialog);

            // ssid and password are captured now so the QR branch can read them inside the
            // listener; the text branch reads the same values again from basePort.
            final Button btnOk = (Button) shareOptionsDialog.findViewById(R.id.btnOK);
            final String ssid;
            final String password;

            // Tracking event
            if (isWifiPlus) {
                // Logs the share action and analytics event for the chosen band, then takes that
                // band's credentials.
                Logtrust.log(Logtrust.Action.SHARE_5_WIFI, null);
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareAmpliWiFiPlusPwdNative");
                ssid = basePort.getWifiPlus().getWifiSsid();
                password = basePort.getWifiPlus().getWifiPassword();
            } else {
                Logtrust.log(Logtrust.Action.SHARE_24_WIFI, null);
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareAmpliWiFiPwdNative");
                ssid = basePort.getNormalWifi().getWifiSsid();
                password = basePort.getNormalWifi().getWifiPassword();
            }

            RadioGroup rg = (RadioGroup) shareOptionsDialog.findViewById(R.id.rgShareOptions);
            // The OK button is made clickable and recoloured as soon as any option is selected.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    btnOk.setClickable(true);
                    btnOk.setTextColor(shareRouterData.getApplication()
                            .getResources().getColor(R.color.pine_green));
                }
            });

            View btnCancel = shareOptionsDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shareOptionsDialog.dismiss();

                }
            });



            // OK acts on whichever radio button is checked and then dismisses the dialog; with
            // neither checked it only dismisses.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Share Option: Credentials text
                    if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbSendCredentials)).isChecked()) {
                        // A plain-text ACTION_SEND whose text is share_pass_desc formatted with
                        // the SSID and then the password, opened through a chooser titled
                        // share_wifi_via.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        if (isWifiPlus) {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork",
                                    "ShareAmpliWiFiPlusPwdNative");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(
                                    shareRouterData.getString(R.string.share_pass_desc),
                                    basePort.getWifiPlus().getWifiSsid(),
                                    basePort.getWifiPlus().getWifiPassword()));
                            shareRouterData.startActivity(Intent.createChooser(sendIntent,
                                    shareRouterData.getResources().getString(R.string.share_wifi_via)));

                        } else {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork",
                                    "ShareAmpliWiFiPwdNative");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(
                                    shareRouterData.getString(R.string.share_pass_desc),
                                    basePort.getNormalWifi().getWifiSsid(),
                                    basePort.getNormalWifi().getWifiPassword()));
                            shareRouterData.startActivity(Intent.createChooser(sendIntent,
                                    shareRouterData.getResources().getString(R.string.share_wifi_via)));
                        }

                    } else
                        // Share Option: QR Code
                        if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbGenerateQr)).isChecked()) {

                            // eventName starts as the plus event and is replaced for the normal
                            // band; it is passed to the QR screen as CALLER_ACTIVITY.
                            String eventName = "ShareAmpliWiFiPlusPwdQr";
                            if (isWifiPlus) {
                                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "ShareAmpliWiFiPlusPwdQr");
                            } else {
                                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork",
                                        "ShareAmpliWiFiPwdQr");
                                eventName = "ShareAmpliWiFiPwdQr";
                            }

                            // The QR screen receives the SSID and password captured when the
                            // dialog was built.
                            Intent intent = new Intent(shareRouterData, GenerateQrScreen.class);
                            intent.putExtra("SSID", ssid)
                                    .putExtra("PASSWORD", password)
                                    .putExtra("CALLER_ACTIVITY", eventName);
                            shareRouterData.startActivity(intent);
                        }

                    shareOptionsDialog.dismiss();
                }
            });

            shareOptionsDialog.show();
        }

        /**
         * Picks a strength icon from three checks: a digit anywhere, a letter anywhere, and
         * MyNewNetwork.specialChar matching the whole password. All three give high, any two give
         * medium, and fewer give low. For example, abc123 is medium when specialChar does not
         * match it, and abcdef is low in that case.
         */
        private void setPasswordStrengthImage(String wifiPassword, ImageView wifiPwStrength) {
            if (wifiPassword.matches(".*[0-9].*") && wifiPassword.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(wifiPassword).matches()) {
                wifiPwStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_high));
            } else if ((wifiPassword.matches(".*[0-9].*") && wifiPassword.matches(".*[a-zA-Z].*")) || (wifiPassword.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(wifiPassword).matches()) || (wifiPassword.matches(".*[0-9].*") && MyNewNetwork.specialChar.matcher(wifiPassword).matches())) {
                wifiPwStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_med));
            } else {
                wifiPwStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_low));
            }
        }
    }
}
