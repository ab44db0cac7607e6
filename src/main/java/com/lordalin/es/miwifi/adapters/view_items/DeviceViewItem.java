/*
 * Binds one router-reported device to a row of a recycler list. It picks either a stored photo or
 * a type-based icon, shows a "your device" or "new" badge, and sets whether the swipe-revealed
 * block panel allows blocking. Tapping the block panel or the row opens a confirmation dialog or
 * the DeviceDetails screen, depending on lockedListStyling and on which activity hosts the list.
 * Confirming a dialog shows a full-screen loading dialog and runs an AsyncTask that asks
 * RouterAccess to block or unblock the device by MAC, then updates the shared Devices cache,
 * persists it and logs the action. onPostExecute then opens a green success screen or the pink
 * error screen.
 */
package com.lordalin.es.miwifi.adapters.view_items;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.ConnectedMapMainLanding;
import com.lordalin.es.miwifi.activities.DeviceDetails;
import com.lordalin.es.miwifi.activities.DeviceLockedGreenSplashScreen;
import com.lordalin.es.miwifi.activities.DeviceUnlockedGreenSplashScreen;
import com.lordalin.es.miwifi.activities.PinkGenericErrorScreen;
import com.lordalin.es.miwifi.adapters.view_holders.DeviceViewHolder;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.ImageUtils;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;

import customViews.TextViewMovistarRegular;

public class DeviceViewItem extends BaseViewItem<DeviceViewHolder> {

    /**
     * When true, both the block panel and the row offer unblocking instead of blocking or opening
     * details. This class only reads the flag, and it starts as false.
     */
    protected boolean lockedListStyling = false;
    /**
     * Device shown in this row. Its MAC keys every router call and the lookup in the Devices
     * cache, and its hostname fills the row and the dialogs.
     */
    private MapDevice mapDevice;
    /**
     * Hosting activity, used for resources, dialogs and starting screens. Its local class name
     * decides what a row tap does, and one branch casts it to ConnectedMapMainLanding.
     */
    private Activity context;
    /**
     * String resource id for the connection label. It is resolved at every bind, so it must name
     * an existing string or getString throws.
     */
    private int stringContentById;

    public DeviceViewItem(Activity context, MapDevice mapDevice, int stringContentById) {
        this.context = context;
        this.mapDevice = mapDevice;
        this.stringContentById = stringContentById;
    }


    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder is inflated from the layout returned by getLayoutId.
        return new DeviceViewHolder(parent, getLayoutId());
    }


    @Override
    public void onBindViewHolder(DeviceViewHolder holder) {
        holder.deviceConnection.setText(context.getResources().getString(stringContentById));
        // Falls back to the MAC only when the hostname is null. A non-null empty hostname is shown
        // as it is.
        if (mapDevice.getHostname() == null) {
            holder.deviceName.setText(mapDevice.getMac());
        } else {
            holder.deviceName.setText(mapDevice.getHostname());
        }
        // The photo is used only when a non-empty path exists and storage read permission is
        // granted. Without the permission, a device with a stored photo still gets the type icon.
        if (mapDevice.getPhoto() != null && !mapDevice.getPhoto().isEmpty() && (PermissionsUtil.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            holder.imgMockFAB.setVisibility(View.GONE);
            holder.imgCirclePhoto.setVisibility(View.VISIBLE);
            holder.imgCirclePhoto.setImageBitmap(ImageUtils.getBitmap(mapDevice.getPhoto()));
        } else {
            holder.imgMockFAB.setVisibility(View.VISIBLE);
            // Rotation is reset because holders are recycled and an earlier bind may have left the
            // icon turned 90 degrees.
            holder.imgMockFAB.setRotation(0);
            // Checks run in order: repeater guess first, then a case-insensitive match of the
            // device IP against the current gateway IP, then the device type. getIp() must be
            // non-null here because equalsIgnoreCase is called on it.
            if (NetworkServicesAccess.guessIsDesco(mapDevice.getMac(), mapDevice.getIp())) {
                holder.imgMockFAB.setImageResource(R.drawable.ic_action_repeater_blue);
            } else if (mapDevice.getIp().equalsIgnoreCase(NetworkServicesAccess.getCurrentGatewayIp())) {
                holder.imgMockFAB.setImageResource(R.drawable.ic_action_router_blue);
            } else {
                holder.imgMockFAB.setRotation(0);
                // The generic type picks the icon family, and the specific DeviceType refines it
                // within PHONE, COMPUTER and OTHER.
                switch (mapDevice.getDeviceType().getGenericDeviceType()) {
                    case PHONE:
                        if (mapDevice.getDeviceType().equals(DeviceType.TABLET)) {
                            holder.imgMockFAB.setImageResource(R.drawable.tablet);
                        } else if (mapDevice.getDeviceType().equals(DeviceType.SMARTWATCH)) {
                            holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                            holder.imgMockFAB.setRotation(90);
                        } else {
                            holder.imgMockFAB.setImageResource(R.drawable.phone);
                        }
                        break;
                    case TV:
                        holder.imgMockFAB.setImageResource(R.drawable.tv);
                        break;
                    case COMPUTER:
                        if (mapDevice.getDeviceType().equals(DeviceType.LAPTOP)) {
                            holder.imgMockFAB.setImageResource(R.drawable.computer);
                        } else if (mapDevice.getDeviceType().equals(DeviceType.NAS)) {
                            holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                            holder.imgMockFAB.setRotation(90);
                        } else {
                            holder.imgMockFAB.setImageResource(R.drawable.pc);
                        }
                        break;
                    case DOMOTIC:
                        holder.imgMockFAB.setImageResource(R.drawable.domotics);
                        break;
                    case VIDEOGAMES:
                        holder.imgMockFAB.setImageResource(R.drawable.ic_security_white);
                        break;
                    case OTHER:
                        // Within OTHER, the specific type is switched on. Listed home appliances
                        // share the domotics icon, and any type not listed falls to the rotated
                        // settings icon.
                        switch (mapDevice.getDeviceType()) {
                            case PRINTER:
                                holder.imgMockFAB.setImageResource(R.drawable.printer);
                                break;
                            case SPEAKER:
                                holder.imgMockFAB.setImageResource(R.drawable.speaker);
                                break;
                            case PHONE:
                                holder.imgMockFAB.setImageResource(R.drawable.phone);
                                break;
                            case SECURITY_CAMERA:
                            case ALARM:
                            case WASHING_MACHINE:
                            case REFRIGERATOR:
                            case THERMOSTAT:
                            case LIGHTS:
                            case BLIND:
                                holder.imgMockFAB.setImageResource(R.drawable.domotics);
                                break;
                            default:
                                holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                                holder.imgMockFAB.setRotation(90);
                        }
                        break;
                }
            }
            // In the Brasil flavor the icon is tinted white. SRC_ATOP keeps the drawable's shape
            // and replaces only its colour.
            if (Flavor.isBrasil()) {
                holder.imgMockFAB.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            // The photo view is hidden so that only the icon is shown in this branch.
            holder.imgCirclePhoto.setVisibility(View.GONE);
        }

        // Show the "this device" or "new device" label, or neither.
        if (mapDevice.isBlocked()) {
            // A blocked device shows neither badge, even if it is this phone or new. INVISIBLE
            // rather than GONE keeps the row layout stable.
            holder.yourDevice.setVisibility(View.INVISIBLE);
            holder.newDevice.setVisibility(View.INVISIBLE);
        } else {
            // "Your device" wins over "new": a new device that is this phone shows only the "your
            // device" badge.
            if (NetworkServicesAccess.isThisDevice(mapDevice.getMac())) {
                holder.yourDevice.setVisibility(View.VISIBLE);
                holder.newDevice.setVisibility(View.INVISIBLE);
            } else {
                holder.yourDevice.setVisibility(View.INVISIBLE);

                if (mapDevice.isNew()) {
                    holder.newDevice.setVisibility(View.VISIBLE);
                } else {
                    holder.newDevice.setVisibility(View.INVISIBLE);
                }
            }
        }

        //Device not blockable
        if (DeviceUtils.isThisDeviceNotBlockable(mapDevice)) {
            // Both branches set all three views and the background, because a recycled holder may
            // carry the other state. Not blockable means grey with a notice; blockable means red
            // with the block text.
            holder.blockText.setVisibility(View.GONE);
            holder.notBlockable.setVisibility(View.VISIBLE);
            holder.blockLayout.setBackgroundResource(R.color.light_gray);
        } else {
            holder.blockText.setVisibility(View.VISIBLE);
            holder.notBlockable.setVisibility(View.GONE);
            holder.blockLayout.setBackgroundResource(R.color.friendly_red);
        }

        ///Block or Unblock a device (after being swiped)
        if (holder.blockLayout != null) {
            //Vista de bloqueo del dispositivo
            holder.blockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When we touch on a device(Item of the list) shows a dialog with option to unlock/lock a device.
                    if (lockedListStyling) {
                        // Locked-style lists go straight to unblocking without checking
                        // blockability. Blockability is checked again at click time for the other
                        // lists.
                        AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipe");
                        showUnblockingDialog();
                    } else {
                        if (DeviceUtils.isThisDeviceNotBlockable(mapDevice)) {
                            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipeNotAvailable");
                            showDeviceNotBlockableDialog();
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipe");
                            showBlockingDialog();
                        }
                    }
                }
            });
        }

        // What a row tap does depends on the hosting activity's local class name, meaning its name
        // relative to the app package.
        if (holder.deviceLayout != null) {
            //Vista del dispositivo
            holder.deviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On ConnectedMapMainLanding, taps are ignored while its actionMode is
                    // non-null. In locked style, unblocking is offered only when
                    // isModeWithoutHgu() is false, so otherwise the tap does nothing.
                    if (context.getLocalClassName().equals("activities.ConnectedMapMainLanding")) {
                        if (((ConnectedMapMainLanding) context).actionMode == null) {
                            if (lockedListStyling) {
                                if (!MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
                                    showUnblockingDialog();
                                }
                            } else {
                                // The device travels to DeviceDetails as an extra under
                                // DEVICE_KEY. No analytics event is sent in this branch, unlike
                                // the two below.
                                Intent intent = new Intent(context, DeviceDetails.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(DeviceDetails.DEVICE_KEY, mapDevice);
                                context.startActivity(intent);
                            }
                        }
                    } else if (context.getLocalClassName().equals("activities.DeviceListByType")) {
                        // DeviceListByType behaves the same way but has no actionMode or profile
                        // check, and it uses its own analytics names.
                        if (lockedListStyling) {
                            showUnblockingDialog();
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("ListaDispositivos", "DeviceDetails");
                            Intent intent = new Intent(context, DeviceDetails.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(DeviceDetails.DEVICE_KEY, mapDevice);
                            context.startActivity(intent);
                        }
                    } else {
                        // Any other host activity follows the same rule with a third pair of
                        // analytics names.
                        if (lockedListStyling) {
                            showUnblockingDialog();
                        } else {
                            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DetalleDispositivo");
                            Intent intent = new Intent(context, DeviceDetails.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(DeviceDetails.DEVICE_KEY, mapDevice);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the unblock confirmation. Accept shows a loading dialog and runs the router call on a
     * background thread, and Cancel closes without contacting the router.
     */
    private void showUnblockingDialog() {
        final Dialog unlockDeviceDialog = new Dialog(context, R.style.customDialogStyle);
        unlockDeviceDialog.setContentView(R.layout.connected_map_main_landing_unlock_dialog);
        TextView dialogTextConfirmUnlockDevice = (TextView) unlockDeviceDialog.findViewById(R.id.tvUnlockDialogTextConfirm);

        if (mapDevice.getHostname() == null) {
            // With no hostname, a fixed fallback phrase fills the format argument. The formatted
            // string is parsed as HTML so the resource can carry markup.
            dialogTextConfirmUnlockDevice.setText(Html.fromHtml(context.getResources().getString(R.string.unlock_device_dialog_confirmation, "este dispositivo")));
        } else {
            dialogTextConfirmUnlockDevice.setText(Html.fromHtml(context.getResources().getString(R.string.unlock_device_dialog_confirmation, mapDevice.getHostname())));
        }

        Button cancel = (Button) unlockDeviceDialog.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockDeviceDialog.dismiss();
            }
        });

        Button accept = (Button) unlockDeviceDialog.findViewById(R.id.btnAccept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown on the UI thread before the task starts, and it
                // covers the screen until a result or error screen opens.
                final Dialog waitForItDialog = new Dialog(context, R.style.customDialogFullScreen);
                waitForItDialog.setContentView(R.layout.loading_dialog);
                waitForItDialog.show();

                new AsyncTask<Void, Void, Void>() {

                    // Set in doInBackground and read in onPostExecute. AsyncTask makes writes in
                    // the background step visible to the post-execute step.
                    private boolean routerException;

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        try {
                            // The router call comes first. On RouterException the method returns
                            // early, so the cache is not changed, nothing is persisted and the
                            // unblock analytics event is not sent.
                            RouterAccess.getInstance().unblockDeviceByMac(mapDevice.getMac());
                            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DesbloqueoDevice");
                        } catch (RouterException e) {
                            routerException = true;
                            return null;
                        }

                        //data persistence and persisting
                        Devices.getInstance().getDeviceByMac(mapDevice.getMac()).setBlocked(false);
                        // Persists the cache after the device's blocked flag is cleared. This
                        // assumes the Devices cache holds an entry for this MAC, since the lookup
                        // result is used without a null check.
                        PreferencesStorage.persistStoredDevicesForFurrentProfile();

                        // Logs the unblock with tags derived from the device.
                        Logtrust.log(Logtrust.Action.UNBLOCK_DEVICE, Devices.getBlockedDeviceTags(mapDevice));

                        // CLI router on the normal Wi-Fi: wait, then wait for a connection again
                        if (Flavor.isSpain() && RouterAccess.getInstance().getInnerAccess().isCliRouter() && MyWifiApplication.getCurrentProfile().getConnectedBssid().toUpperCase().equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase())) {
                            // Runs only in the Spain flavor, with a CLI router, while the
                            // connected BSSID equals the normal Wi-Fi BSSID after upper-casing
                            // both. For example, "aa:bb:cc" matches "AA:BB:CC". It sleeps 35 ×
                            // 1000 = 35000 ms and then blocks until a connection exists again.
                            // Either caught exception is only printed, and flow continues to the
                            // success screen.
                            try {
                                Log.d("CLI_UNBLOCKING", "Sleep for 35 sec");
                                Thread.sleep(35 * 1000);
                                NetworkServicesAccess.waitUntilConnectedAnywhere();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (WifiNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // On the success path the loading dialog is closed here, before
                        // onPostExecute opens the splash screen.
                        waitForItDialog.cancel();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Error path: sends an error event, closes the loading dialog and opens
                        // the generic error screen. The confirmation dialog is left open.
                        if (routerException) {
                            AnalyticsManager.sendErrorEvent("genericError", "ListaDispositivos");
                            waitForItDialog.cancel();
                            context.startActivity(new Intent(context, PinkGenericErrorScreen.class));
                            return;
                        }

                        // Success path: opens the unlocked splash screen and closes both dialogs.
                        Intent intent = new Intent(context, DeviceUnlockedGreenSplashScreen.class);
                        context.startActivity(intent);
                        waitForItDialog.cancel();
                        unlockDeviceDialog.dismiss();
                    }
                }.execute();
            }
        });
        unlockDeviceDialog.show();
    }

    /**
     * Informational dialog only. It records an analytics event when shown, and its single button
     * dismisses it without contacting the router.
     */
    private void showDeviceNotBlockableDialog() {
        final Dialog deviceNotBlockableDialog = new Dialog(context, R.style.customDialogStyle);
        deviceNotBlockableDialog.setContentView(R.layout.security_warning_dialog);
        Button btnAccept = (Button) deviceNotBlockableDialog.findViewById(R.id.btnAccept);
        TextViewMovistarRegular dialogText = (TextViewMovistarRegular) deviceNotBlockableDialog.findViewById(R.id.tvDialogText);
        dialogText.setText(R.string.not_blockable_content);
        AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "BlockedNotAvailable");
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceNotBlockableDialog.dismiss();
            }
        });
        deviceNotBlockableDialog.show();
    }

    /**
     * Follows the same flow as showUnblockingDialog, with the lock layout, lock strings and the
     * block router call.
     */
    private void showBlockingDialog() {
        final Dialog lockDeviceDialog = new Dialog(context, R.style.customDialogStyle);
        lockDeviceDialog.setContentView(R.layout.connected_map_main_landing_lock_dialog);
        TextView dialogTextConfirmLockDevice = (TextView) lockDeviceDialog.findViewById(R.id.tvLockDialogTextConfirm);
        if (mapDevice.getHostname() == null) {
            dialogTextConfirmLockDevice.setText(Html.fromHtml(context.getResources().getString(R.string.lock_device_dialog_confirmation, "este dispositivo")));
        } else {
            dialogTextConfirmLockDevice.setText(Html.fromHtml(context.getResources().getString(R.string.lock_device_dialog_confirmation, mapDevice.getHostname())));
        }

        Button cancel = (Button) lockDeviceDialog.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDeviceDialog.dismiss();
            }
        });
        Button accept = (Button) lockDeviceDialog.findViewById(R.id.btnAccept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog waitForItDialog = new Dialog(context, R.style.customDialogFullScreen);
                waitForItDialog.setContentView(R.layout.loading_dialog);
                waitForItDialog.show();

                new AsyncTask<Void, Void, Void>() {

                    private boolean routerException;

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        // Unlike the unblock flow, the analytics event here is sent before the
                        // router call, so it is recorded even when blocking fails.
                        AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "BloqueoDevice");
                        try {
                            RouterAccess.getInstance().blockDeviceByMac(mapDevice.getMac());
                        } catch (RouterException e) {
                            routerException = true;
                            return null;
                        }

                        //data persistence and persisting
                        Devices.getInstance().getDeviceByMac(mapDevice.getMac()).setBlocked(true);
                        // Blocking also marks the cached device offline. Unblocking only clears
                        // the blocked flag and leaves the online state as it was.
                        Devices.getInstance().getDeviceByMac(mapDevice.getMac()).setOnline(false);
                        PreferencesStorage.persistStoredDevicesForFurrentProfile();

                        Logtrust.log(Logtrust.Action.BLOCK_DEVICE, Devices.getBlockedDeviceTags(mapDevice));

                        // CLI router on the normal Wi-Fi: wait, then wait for a connection again
                        if (Flavor.isSpain() && RouterAccess.getInstance().getInnerAccess().isCliRouter() && MyWifiApplication.getCurrentProfile().getConnectedBssid().toUpperCase().equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase())) {
                            try {
                                Log.d("CLI_BLOCKING", "Sleep for 35 sec");
                                Thread.sleep(35 * 1000);
                                NetworkServicesAccess.waitUntilConnectedAnywhere();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (WifiNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // Closes the loading dialog on the success path. The error path closes it
                        // again in onPostExecute.
                        waitForItDialog.cancel();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (routerException) {
                            // The error event uses the same category as the unblock flow but a
                            // different screen label.
                            AnalyticsManager.sendErrorEvent("genericError", "DetalleDispositivo");
                            waitForItDialog.cancel();
                            context.startActivity(new Intent(context, PinkGenericErrorScreen.class));
                            return;
                        }
                        // Success path: opens the locked splash screen and dismisses the
                        // confirmation dialog. The loading dialog was already cancelled in
                        // doInBackground.
                        Intent intent = new Intent(context, DeviceLockedGreenSplashScreen.class);
                        context.startActivity(intent);
                        lockDeviceDialog.dismiss();
                    }
                }.execute();
            }
        });
        lockDeviceDialog.show();
    }

    @Override
    public int getLayoutId() {
        // Row layout inflated by onCreateViewHolder. Its views must match the fields that
        // DeviceViewHolder looks up.
        return R.layout.connected_map_device_recycler_item;
    }
}
