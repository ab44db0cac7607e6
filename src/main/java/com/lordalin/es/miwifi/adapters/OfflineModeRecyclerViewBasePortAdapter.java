/*
 * Shows a list of BasePort records as rows, each with a normal WiFi block and a WiFi Plus block.
 * Each block shows the SSID, a masked password, a strength icon, and share and show-password
 * buttons. Blocks that are disabled are hidden, and the whole row is hidden when neither block
 * applies. The view holder sets all its click listeners once in its constructor. Those listeners
 * read the holder's baseID and visibility flags, which onBindViewHolder resets on every bind so a
 * recycled row always starts masked. Sharing opens a dialog that either sends the credentials as
 * plain text through a chooser or starts GenerateQrScreen with them as extras.
 */
package com.lordalin.es.miwifi.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.GenerateQrScreen;
import com.lordalin.es.miwifi.activities.MyNewNetwork;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PasswordUtil;

import customViews.TextViewMovistarRegular;

import java.util.List;

public class OfflineModeRecyclerViewBasePortAdapter extends RecyclerView.Adapter<OfflineModeRecyclerViewBasePortAdapter.OfflineModeRecyclerViewHolder> {
    /**
     * Context for inflating dialogs, reading resources and strings, and starting activities; the
     * constructor only accepts a MyNewNetwork here.
     */
    private AppCompatActivity shareRouterData;
    /**
     * Stored as given, not copied; getItemCount and launchShare read it live, so any change to it
     * must be followed by a RecyclerView notify call.
     */
    private List<BasePort> basePorts;


    private Profile currentProfile;

    public OfflineModeRecyclerViewBasePortAdapter(MyNewNetwork shareRouterData, List<BasePort> basePorts, Profile currentProfile) {
        this.basePorts = basePorts;
        this.shareRouterData = shareRouterData;
        this.currentProfile = currentProfile;
    }


    @Override
    public OfflineModeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching here
        // would add it twice.
        View basePortView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_new_network_base_port_network_view, parent, false);
        OfflineModeRecyclerViewHolder vh = new OfflineModeRecyclerViewHolder(basePortView);
        return vh;
    }

    @Override
    public void onBindViewHolder(OfflineModeRecyclerViewHolder holder, int position) {

        // Saved on the holder because the share listeners are created once per holder, so they
        // need this field to know which port is bound now.
        holder.baseID = basePorts.get(position).getId();
        BasePort basePort_temp = this.basePorts.get(position);

        // Set to true by either block below; if neither block shows, the whole row is collapsed at
        // the end.
        boolean hasToShow = false;
        // Both passwords are read before the enable checks, so getNormalWifi() and getWifiPlus()
        // must return non-null objects even for a port whose WiFi is disabled.
        String wifiPwd = basePort_temp.getNormalWifi().getWifiPassword();
        String wifiPlusPwd = basePort_temp.getWifiPlus().getWifiPassword();

        // WiFi Plus is shown only when the port has Ethernet connected and WiFi Plus enabled.
        // Otherwise the block is hidden.
        if (basePorts.get(position).isEthernetConnected() && basePorts.get(position).isWifiPlusEnabled()) {

            holder.basePortWifiPlusBlock.setVisibility(View.VISIBLE);
            // tvWifiPlus keeps its own LayoutParams instance, centred vertically like tvWiFi.
            RelativeLayout.LayoutParams plusParams = (RelativeLayout.LayoutParams) holder.tvWifiPlus.getLayoutParams();
            plusParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.tvWifiPlus.setLayoutParams(plusParams);
            // The flag, mask and eye icon are reset because a recycled holder may still show a
            // password revealed on another row.
            holder.isBpWifiPlusPwVisible = false;
            holder.tvWifiPlusPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
            holder.hidePwPlusBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye));
            // The label number is the port id plus one, so id 0 is shown as 1.
            holder.tvWifiPlus.setText(shareRouterData.getString(R.string.base_port_wifi_plus, String.valueOf(this.basePorts.get(position).getId() + 1)));
            holder.tvWifiPlusTitle.setText(basePort_temp.getWifiPlus().getWifiSsid());
            holder.tvWifiPlusPassTitle.setText(PasswordUtil.ellipsizePassword(wifiPlusPwd));
            // Strength is judged on the full password, not on the ellipsized text shown above it.
            holder.setPasswordStrengthImage(wifiPlusPwd, holder.wifiPlusPwStrength);
            holder.connectedDevicesPlusCount.setVisibility(View.GONE);
            hasToShow = true;

        } else {
            // GONE must be set explicitly because a recycled holder keeps whatever visibility its
            // previous row left.
            holder.basePortWifiPlusBlock.setVisibility(View.GONE);
        }

        if (basePorts.get(position).isNormalWifiEnabled()) {
            holder.basePortWifiBlock.setVisibility(View.VISIBLE);
            // Reuses the params built in the constructor, which already carry CENTER_VERTICAL.
            holder.tvWiFi.setLayoutParams(holder.layoutParams);
            holder.isBpWifiPwVisible = false;
            holder.tvWifiPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
            holder.hidePwWifiBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye));
            holder.tvWiFi.setText(shareRouterData.getString(R.string.base_port_wifi, String.valueOf(this.basePorts.get(position).getId() + 1)));
            holder.tvWifiTitle.setText(basePort_temp.getNormalWifi().getWifiSsid());
            holder.tvWifiPassTitle.setText(PasswordUtil.ellipsizePassword(wifiPwd));
            holder.setPasswordStrengthImage(wifiPwd, holder.wifiPwStrength);
            holder.connectedDevicesCount.setVisibility(View.GONE);
            hasToShow = true;
        } else {
            holder.basePortWifiBlock.setVisibility(View.GONE);
        }

        // With both blocks GONE, the row itself is collapsed so no empty card takes space in the
        // list.
        if (!hasToShow) {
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
     * Owns one row's views, its show-password state and the share dialog; all listeners are
     * attached here, not in onBindViewHolder.
     */
    public class OfflineModeRecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by launchShare to the port being shared, and read by the OK listener of the dialog
         * it builds.
         */
        BasePort basePort;
        protected TextViewMovistarRegular tvWifiTitle;
        protected TextViewMovistarRegular tvWifiPassTitle;
        protected TextViewMovistarRegular tvWifiPlusTitle;
        protected TextViewMovistarRegular tvWifiPlusPassTitle;
        TextViewMovistarRegular tvWiFi;
        TextViewMovistarRegular tvWifiPlus;
        protected TextView connectedDevicesCount;
        protected TextView connectedDevicesPlusCount;
        protected int baseID;
        protected RelativeLayout basePortView;
        protected LinearLayout basePortWifiBlock;
        protected LinearLayout basePortWifiPlusBlock;
        protected Button hidePwWifiBtn;
        protected Button hidePwPlusBtn;
        private ImageView wifiPwStrength;
        private ImageView wifiPlusPwStrength;
        /**
         * Per-row toggle state for the eye buttons: false means masked; bind resets both to false.
         */
        private boolean isBpWifiPwVisible = false;
        private boolean isBpWifiPlusPwVisible = false;
        /**
         * Replaced by a new Dialog on each launchShare call.
         */
        Dialog shareOptionsDialog = null;
        /**
         * Scratch reference reused in turn for the two eye-button containers below.
         */
        RelativeLayout.LayoutParams eyeParams;
        RelativeLayout.LayoutParams layoutParams;


        public OfflineModeRecyclerViewHolder(View view) {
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

            // INVISIBLE keeps the edit icons' space in the layout, so surrounding views keep their
            // positions while editing stays unavailable here.
            view.findViewById(R.id.ivEditNameGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPassGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPlusNameGray).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ivEditPlusPassGray).setVisibility(View.INVISIBLE);

            // This instance is applied to the WiFi title in onBindViewHolder to centre it
            // vertically.
            layoutParams = (RelativeLayout.LayoutParams) tvWiFi.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            hidePwWifiBtn = view.findViewById(R.id.hidePwWifiBtn);
            hidePwPlusBtn = view.findViewById(R.id.hidePwPlusBtn);
            wifiPwStrength = view.findViewById(R.id.wifiPwStrength);
            wifiPlusPwStrength = view.findViewById(R.id.wifiPlusPwStrength);

            // addRule changes the params object in place; passing it back through setLayoutParams
            // makes the layout apply the new rule.
            eyeParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.rlHidePwPortBtn).getLayoutParams();
            eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            view.findViewById(R.id.rlHidePwPortBtn).setLayoutParams(eyeParams);
            eyeParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.rlHidePwPortPlusBtn).getLayoutParams();
            eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            view.findViewById(R.id.rlHidePwPortPlusBtn).setLayoutParams(eyeParams);

            // baseID is read when the click happens, so the listener follows whichever port is
            // bound at that moment.
            view.findViewById(R.id.ivSharePort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchShare(baseID, false);
                }
            });

            view.findViewById(R.id.ivSharePortPlus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchShare(baseID, true);
                }

            });

            hidePwWifiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click flips between revealed and masked, and swaps the icon and the
                    // analytics event name to match.
                    if (!isBpWifiPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineShowAmpliWiFiPwd");
                        // HideReturnsTransformationMethod shows the characters as they are,
                        // undoing the password dots.
                        tvWifiPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineHideAmpliWiFiPwd");
                        tvWifiPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwWifiBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye));
                        isBpWifiPwVisible = false;
                    }

                }
            });

            hidePwPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isBpWifiPlusPwVisible) {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineShowAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye_off));
                        isBpWifiPlusPwVisible = true;
                    } else {
                        AnalyticsManager.sendSimpleClickEvent("MyNetwork", "OfflineHideAmpliWiFiPlusPwd");
                        tvWifiPlusPassTitle.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        hidePwPlusBtn.setBackground(shareRouterData.getResources().getDrawable(R.drawable.ic_eye));
                        isBpWifiPlusPwVisible = false;
                    }

                }
            });

        }

        /**
         * Builds and shows a fresh share dialog for the port at index id; the SSID and password
         * are fixed when the dialog opens.
         */
        public void launchShare(int id, boolean isWifiPlus) {


            // id is used directly as a list index, so it must be a valid position in basePorts.
            basePort = basePorts.get(id);

            shareOptionsDialog = new Dialog(shareRouterData, R.style.customDialogStyle);
            shareOptionsDialog.setContentView(R.layout.share_credentials_dialog);

            final Button btnOk = shareOptionsDialog.findViewById(R.id.btnOK);

            // Final so the OK listener can capture them; only the QR path uses them, while the
            // send path reads basePort again.
            final String ssidToSend, ssidPassToSend;

            if (isWifiPlus) {
                Logtrust.log(Logtrust.Action.SHARE_5_WIFI, null);
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareAmpliWiFiPlusPwdNative");
                ssidToSend = basePort.getWifiPlus().getWifiSsid();
                ssidPassToSend = basePort.getWifiPlus().getWifiPassword();
            } else {
                Logtrust.log(Logtrust.Action.SHARE_24_WIFI, null);
                AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "OfflineShareAmpliWiFiPwdNative");
                ssidToSend = basePort.getNormalWifi().getWifiSsid();
                ssidPassToSend = basePort.getNormalWifi().getWifiPassword();
            }


            RadioGroup radioGroup = shareOptionsDialog.findViewById(R.id.rgShareOptions);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int optionSelected) {
                    // Any radio change enables OK and tints it green; the listener does not look
                    // at which option was picked.
                    btnOk.setClickable(true);
                    btnOk.setTextColor(shareRouterData.getApplication().getResources().getColor(R.color.pine_green));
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

                    // The options are tested in this order; if neither radio is checked, the click
                    // only dismisses the dialog.
                    if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbSendCredentials)).isChecked()) {

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");


                        if (isWifiPlus) {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "ShareAmpliWiFiPlusPwdNative");
                            // share_pass_desc is formatted with the SSID first and the password
                            // second.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(shareRouterData.getString(R.string.share_pass_desc), basePort.getWifiPlus().getWifiSsid(), basePort.getWifiPlus().getWifiPassword()));

                            shareRouterData.startActivity(Intent.createChooser(sendIntent, shareRouterData.getResources().getString(R.string.share_wifi_via)));
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "ShareAmpliWiFiPwdNative");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(shareRouterData.getString(R.string.share_pass_desc), basePort.getNormalWifi().getWifiSsid(), basePort.getNormalWifi().getWifiPassword()));

                            shareRouterData.startActivity(Intent.createChooser(sendIntent, shareRouterData.getResources().getString(R.string.share_wifi_via)));
                        }


                    } else if (((RadioButton) shareOptionsDialog.findViewById(R.id.rbGenerateQr)).isChecked()) {

                        // Passed to the QR screen as CALLER_ACTIVITY along with the SSID and
                        // PASSWORD extras.
                        String nameActivity = "";
                        if (isWifiPlus) {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "ShareAmpliWiFiPlusPwdQr");
                            nameActivity = "ShareAmpliWiFiPlusPwdQr";
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("OfflineMyNetwork", "ShareAmpliWiFiPwdQr");
                            nameActivity = "ShareAmpliWiFiPwdQr";
                        }

                        Intent destinationIntent = new Intent(shareRouterData, GenerateQrScreen.class);
                        destinationIntent.putExtra("SSID", ssidToSend).
                                putExtra("PASSWORD", ssidPassToSend).
                                putExtra("CALLER_ACTIVITY", nameActivity);
                        shareRouterData.startActivity(destinationIntent);


                    }

                    // The dialog closes after every OK click, whether or not an action was
                    // started.
                    shareOptionsDialog.dismiss();

                }
            });

            shareOptionsDialog.show();
        }

        // High when digits, letters and special characters all match, medium for any two, low otherwise.
        private void setPasswordStrengthImage(String passwd, ImageView passwordStrength) {
            // String.matches needs the whole string to match, hence the .* around each class; a
            // null passwd throws here. For example, 12345678 fails the letter test, so it cannot
            // be high, and it is medium only if specialChar accepts it.
            if (passwd.matches(".*[0-9].*") && passwd.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(passwd).matches()) {
                passwordStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_high));
            } else if ((passwd.matches(".*[0-9].*") && passwd.matches(".*[a-zA-Z].*")) ||
                    ((passwd.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(passwd).matches())) ||
                    ((passwd.matches(".*[0-9].*") && MyNewNetwork.specialChar.matcher(passwd).matches()))) {
                passwordStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_med));

            } else {
                passwordStrength.setImageDrawable(shareRouterData.getResources().getDrawable(R.drawable.strength_low));
            }
        }
    }
}
