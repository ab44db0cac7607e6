/*
 * Shows a list of MapDevice entries as swipeable RecyclerView rows and lets the user block or
 * unblock each device from its row. The adapter picks one of three row layouts from the locked and
 * last-seen flags. For each row it fills in the name, icon, connection label and badges, and it
 * adds a separator where the connection type changes while sorting by type. Each DeviceViewHolder
 * then attaches click handlers to the row and to its revealed swipe panel; these open
 * DeviceDetails, show a confirmation or offline notice dialog, or start
 * ChangeDeviceBlockingStatusAsyncTask. That task shows a loading dialog, calls the router off the
 * UI thread, updates the shared Devices model and stored preferences, and then opens a success or
 * error screen. Holders and tasks read the adapter's list, activity and offline flag, so the list
 * must keep matching the adapter positions.
 */
package com.lordalin.es.miwifi.adapters;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.ConnectedMapMainLanding;
import com.lordalin.es.miwifi.activities.DeviceDetails;
import com.lordalin.es.miwifi.activities.DeviceLockedGreenSplashScreen;
import com.lordalin.es.miwifi.activities.DeviceUnlockedGreenSplashScreen;
import com.lordalin.es.miwifi.activities.PinkGenericErrorScreen;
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

import java.util.List;

public class DeviceListRecyclerAdapterByMagic extends RecyclerView.Adapter<DeviceListRecyclerAdapterByMagic.DeviceViewHolder> {

    /**
     * Screen density, used to turn dp into pixels; adding 0.5 before the int cast rounds to the
     * nearest pixel, so at density 2.0 the 16 dp height becomes (int)(32 + 0.5) = 32 px. These
     * field initializers run before the constructor, so the application context must already be
     * available when the adapter is created.
     */
    final float scale = MyWifiApplication.getAppContext().getResources().getDisplayMetrics().density;
    /**
     * Height in pixels of the white spacer in a connection-type separator; dpHeight2 below is the
     * 1 dp gray line drawn under it.
     */
    int dpHeight1 = (int) (16 * scale + 0.5f);
    int dpHeight2 = (int) (1 * scale + 0.5f);

    /**
     * Keeps each row's swipe state keyed by device MAC, so an open or closed panel survives view
     * recycling; it is set so that only one row can be open at a time.
     */
    private final ViewBinderHelper viewBinderHelper;
    /**
     * When true the list holds blocked devices: onCreateViewHolder uses the locked layout, and
     * taps on the row and panel unblock the device instead of blocking it or opening details.
     */
    boolean lockedListStyling;
    boolean lastSeenStyling;
    /**
     * Enables the separator logic in onBindViewHolder, which expects rows of the same connection
     * type to sit next to each other.
     */
    boolean sortingByConnectionType;
    AppCompatActivity activity;
    /**
     * Belongs to the adapter, not to a holder, so the first-row swipe hint plays at most once per
     * adapter instance even when row 0 is bound again.
     */
    private boolean firsttime = true;
    /**
     * Scratch fields used only while onBindViewHolder builds a separator; their values carry no
     * meaning between calls.
     */
    ViewGroup.LayoutParams params2;
    ViewGroup.LayoutParams params1;
    int previousDeviceConnectionType;
    int actualDeviceConnectionType;
    /**
     * When true no router call is made: block and unblock taps show an explanatory dialog instead,
     * and the swipe panel is drawn gray.
     */
    private boolean offlineMode = false;

    /**
     * Chooses which router call and which success screen ChangeDeviceBlockingStatusAsyncTask uses.
     */
    public enum BlockOrUnblock {
        BLOCK_DEVICE,
        UNBLOCK_DEVICE
    }

    /**
     * Set through setAnimateFirstRow; it must be true before row 0 is first bound for the swipe
     * hint to play.
     */
    private boolean animateFirstRow = false;
    /**
     * Backing data for the rows; click handlers and dialogs look devices up in it by the holder's
     * current adapter position when they run, not when the row was bound.
     */
    List<MapDevice> list;

    /**
     * One row: it holds the row's views and the click handling for both the device area and the
     * swipe-revealed block panel.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        protected TextView deviceName;
        protected ImageView imgCirclePhoto;
        protected ImageView imgMockFAB;
        protected TextView deviceConnection;
        protected TextView newDevice;
        protected TextView yourDevice;
        protected LinearLayout deviceSeparator;
        private SwipeRevealLayout swipeLayout;
        private View blockLayout;
        private View deviceLayout;
        private TextViewMovistarRegular notBlockable;
        private TextViewMovistarRegular blockText;
        /**
         * The device that the latest click or dialog looked up by adapter position; the accept
         * buttons of the confirmation dialogs send this field to the task.
         */
        private MapDevice device;
        /**
         * Both flags are read once, when the holder is created. onPostExecute clears the stored
         * values after the first success, but an existing holder keeps its old copy and shows the
         * confirmation dialog until it is created again.
         */
        boolean firstBlocking = PreferencesStorage.getIsFirstDeviceBlocking();
        boolean firstUnblocking = PreferencesStorage.getIsFirstDeviceUnblocking();

        /**
         * Finds the row's views once. Not every inflated layout has to contain the block panel
         * views, which is why bind null-checks them.
         */
        public DeviceViewHolder(View v) {
            super(v);

            deviceName = (TextView) v.findViewById(R.id.tvDeviceName);
            imgCirclePhoto = (ImageView) v.findViewById(R.id.imgCirclePhoto);
            imgMockFAB = (ImageView) v.findViewById(R.id.imgMockFAB);
            deviceConnection = (TextView) v.findViewById(R.id.tvDeviceConnection);
            newDevice = (TextView) v.findViewById(R.id.tvNewDevice);
            yourDevice = (TextView) v.findViewById(R.id.tvYourDevice);
            deviceSeparator = (LinearLayout) v.findViewById(R.id.deviceSeparator);
            swipeLayout = (SwipeRevealLayout) v.findViewById(R.id.swipeLayout);
            blockLayout = v.findViewById(R.id.blockLayout);
            deviceLayout = v.findViewById(R.id.deviceLayout);
            notBlockable = v.findViewById(R.id.notBlockable);
            blockText = v.findViewById(R.id.blockText);
        }

        /**
         * Called last in onBindViewHolder. It styles the swipe panel for this device and sets the
         * click listeners again, replacing any left on a recycled holder.
         */
        public void bind(final MapDevice mapDevice, int position) {
            // An unblockable device that is not yet blocked shows the "not blockable" label on a
            // gray panel. In offline mode, the block text stays visible on a gray panel, and
            // otherwise on the red one.
            if (DeviceUtils.isThisDeviceNotBlockable(mapDevice) && !mapDevice.isBlocked()) {
                if (blockText != null) {
                    blockText.setVisibility(View.GONE);
                }
                if (notBlockable != null) {
                    notBlockable.setVisibility(View.VISIBLE);
                }
                if (blockLayout != null) {
                    blockLayout.setBackgroundResource(R.color.light_gray);
                }
            } else {
                if (blockText != null) {
                    blockText.setVisibility(View.VISIBLE);
                }
                if (notBlockable != null) {
                    notBlockable.setVisibility(View.GONE);
                }
                if (blockLayout != null) {
                    blockLayout.setBackgroundResource(offlineMode ? R.color.light_gray : R.color.friendly_red);
                }
            }

            // The panel handler uses the mapDevice captured at bind time. In the locked list it
            // unblocks (confirmation first if no unblock has succeeded yet, an offline notice in
            // offline mode). In other lists it shows the not-blockable notice, or blocks using the
            // same first-time and offline rules.
            if (blockLayout != null) {
                blockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lockedListStyling) {
                            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipe");
                            if (!offlineMode) {
                                // Later unblocks skip the dialog and start the task directly; the
                                // anonymous subclass body is empty and changes no behaviour.
                                if (firstUnblocking) {
                                    showUnblockingDialog();
                                } else {
                                    //noinspection unchecked
                                    new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.UNBLOCK_DEVICE) {
                                    }.execute(mapDevice);
                                }
                            } else {
                                AnalyticsManager.sendEvent("DeviceSwipe");
                                showNotBlockingDialog(false);
                            }
                        } else {
                            // A device the utilities mark as not blockable only gets the
                            // explanatory dialog, so blocking never starts for it from this panel.
                            if (DeviceUtils.isThisDeviceNotBlockable(mapDevice)) {
                                AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipeNotAvailable");
                                showDeviceNotBlockableDialog();
                            } else {
                                AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DeviceSwipe");
                                if (!offlineMode) {
                                    if (firstBlocking) {
                                        showBlockingDialog();
                                    } else {
                                        //noinspection unchecked
                                        new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.BLOCK_DEVICE) {
                                        }.execute(mapDevice);
                                    }
                                } else {
                                    AnalyticsManager.sendEvent("DeviceSwipe");
                                    showNotBlockingDialog(true);
                                }
                            }

                        }
                    }
                });
            }

            if (deviceLayout != null) {
                deviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so the device opened matches the row
                        // as it is laid out now, even after the list has changed since bind.
                        final int adapterPosition = getAdapterPosition();
                        device = list.get(adapterPosition);
                        // The behaviour depends on the host activity's local class name, which is
                        // relative to the app package. The map landing screen, the by-type list
                        // and every other host each get their own branch, and they differ in
                        // analytics labels and unblock rules.
                        if (activity.getLocalClassName().equals("activities.ConnectedMapMainLanding")) {

                            //flag destruido sobre el actionMode cuando se finaliza, si existe es que estamos
                            //en el modo edicion y no hay que hacer nada
                            if (((ConnectedMapMainLanding) activity).actionMode == null) {
                                // On the landing screen the locked list always asks for unblock
                                // confirmation, without the first-time shortcut, and in the
                                // profile's mode without HGU a tap does nothing.
                                if (lockedListStyling) {
                                    if (offlineMode) {
                                        showNotBlockingDialog(false);
                                    } else if (MyWifiApplication.getCurrentProfile().isModeWithoutHgu()) {
                                        // nothing
                                    } else {
                                        showUnblockingDialog();
                                    }
                                } else {
                                    // The tapped device goes to DeviceDetails as an extra under
                                    // DEVICE_KEY; FLAG_ACTIVITY_NEW_TASK is added to the intent.
                                    Intent intent = new Intent(activity, DeviceDetails.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra(DeviceDetails.DEVICE_KEY, device);
                                    activity.startActivity(intent);
                                }
                            }

                        } else if (activity.getLocalClassName().equals("activities.DeviceListByType")) {
                            // Same unblock rules as the panel handler: confirmation only until the
                            // first unblock succeeds, and an offline notice instead of a router
                            // call.
                            if (lockedListStyling) {
                                if (!offlineMode) {
                                    if (firstUnblocking) {
                                        showUnblockingDialog();
                                    } else {
                                        //noinspection unchecked
                                        new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.UNBLOCK_DEVICE) {
                                        }.execute(mapDevice);
                                    }
                                } else {
                                    showNotBlockingDialog(false);
                                }
                            } else {
                                AnalyticsManager.sendSimpleClickEvent("ListaDispositivos", "DeviceDetails");
                                Intent intent = new Intent(activity, DeviceDetails.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(DeviceDetails.DEVICE_KEY, device);
                                activity.startActivity(intent);
                            }
                        } else {
                            // The fallback for any other host activity works like the by-type
                            // branch and differs only in the analytics label sent before opening
                            // details.
                            if (lockedListStyling) {
                                if (!offlineMode) {
                                    if (firstUnblocking) {
                                        showUnblockingDialog();
                                    } else {
                                        //noinspection unchecked
                                        new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.UNBLOCK_DEVICE) {
                                        }.execute(mapDevice);
                                    }
                                } else {
                                    showNotBlockingDialog(false);
                                }

                            } else {
                                AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DetalleDispositivo");
                                Intent intent = new Intent(activity, DeviceDetails.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(DeviceDetails.DEVICE_KEY, device);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            }

            // Hint the swipe action once by opening and closing the first row
            if (animateFirstRow && position == 0 && firsttime) {
                // Cleared before the delayed runnables run, so binding row 0 again in the meantime
                // does not schedule a second hint.
                firsttime = false;

                // The panel opens after 1000 ms and closes at 2500 ms, so it stays visible for
                // about 1.5 s; both runnables act on this holder's swipeLayout, even if the holder
                // has been recycled by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.open(true);
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.close(true);
                    }
                }, 2500);

                // Stores in preferences that the automatic swipe hint has been shown.
                PreferencesStorage.saveFirstAutoSwipe();
            }
        }

        /**
         * Builds the unblock confirmation. Only Accept starts the task, and the dialog is
         * dismissed right after, while the task's own loading dialog shows the progress.
         */
        private void showUnblockingDialog() {
            final int adapterPosition = getAdapterPosition();
            device = list.get(adapterPosition);
            final Dialog unlockDeviceDialog = new Dialog(activity, R.style.customDialogStyle);
            unlockDeviceDialog.setContentView(R.layout.connected_map_main_landing_unlock_dialog);
            TextView tvUnlockDialogTextConfirm = unlockDeviceDialog.findViewById(R.id.tvUnlockDialogTextConfirm);
            if (device.getHostname() == null) {
                // A device without a hostname gets a fixed literal in the message instead of its
                // MAC; Html.fromHtml renders any markup in the string resource.
                tvUnlockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.unlock_device_dialog_confirmation, "este dispositivo")));
            } else {
                tvUnlockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.unlock_device_dialog_confirmation, device.getHostname())));
            }
            Button btnCancel = (Button) unlockDeviceDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlockDeviceDialog.dismiss();
                }
            });
            Button btnAccept = (Button) unlockDeviceDialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //noinspection unchecked
                    new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.UNBLOCK_DEVICE) {
                    }.execute(device);
                    unlockDeviceDialog.dismiss();
                }
            });
            unlockDeviceDialog.show();
        }

        /**
         * Mirror of showUnblockingDialog for blocking: same lookup by position, hostname fallback
         * and Accept-only task start, but with the lock layout and string.
         */
        private void showBlockingDialog() {
            final int adapterPosition = getAdapterPosition();
            device = list.get(adapterPosition);
            final Dialog lockDeviceDialog = new Dialog(activity, R.style.customDialogStyle);
            lockDeviceDialog.setContentView(R.layout.connected_map_main_landing_lock_dialog);
            TextView tvLockDialogTextConfirm = (TextView) lockDeviceDialog.findViewById(R.id.tvLockDialogTextConfirm);
            if (device.getHostname() == null) {
                tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.lock_device_dialog_confirmation, "este dispositivo")));
            } else {
                tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.lock_device_dialog_confirmation, device.getHostname())));
            }
            Button btnCancel = (Button) lockDeviceDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockDeviceDialog.dismiss();
                }
            });
            Button btnAccept = (Button) lockDeviceDialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //noinspection unchecked
                    new ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock.BLOCK_DEVICE) {
                    }.execute(device);
                    lockDeviceDialog.dismiss();
                }
            });
            lockDeviceDialog.show();
        }

        /**
         * Reuses the security warning layout with a single Accept button that only closes it; the
         * analytics event is sent when the dialog is built, before it is shown.
         */
        private void showDeviceNotBlockableDialog() {
            final Dialog deviceNotBlockableDialog = new Dialog(activity, R.style.customDialogStyle);
            deviceNotBlockableDialog.setContentView(R.layout.security_warning_dialog);

            Button btnAccept = deviceNotBlockableDialog.findViewById(R.id.btnAccept);

            TextViewMovistarRegular tvDialogText = deviceNotBlockableDialog.findViewById(R.id.tvDialogText);
            tvDialogText.setText(R.string.not_blockable_content);
            AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "BlockedNotAvailable");

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceNotBlockableDialog.dismiss();
                }
            });

            deviceNotBlockableDialog.show();
        }

        /**
         * An information-only dialog for offline mode built on the lock dialog layout. It hides
         * the body text and the Cancel button, sets the title to 20 sp and relabels Accept, so the
         * user can only acknowledge it. The blocking flag chooses the block or unblock wording and
         * analytics.
         */
        private void showNotBlockingDialog(boolean blocking) {
            final int adapterPosition = getAdapterPosition();
            device = list.get(adapterPosition);
            final Dialog lockDeviceDialog = new Dialog(activity, R.style.customDialogStyle);
            lockDeviceDialog.setContentView(R.layout.connected_map_main_landing_lock_dialog);
            TextView tvLockDialogTextConfirm = (TextView) lockDeviceDialog.findViewById(R.id.tvLockDialogTextConfirm);
            TextView tvLockDialogTitle = (TextView) lockDeviceDialog.findViewById(R.id.tvLockDialogTitle);
            tvLockDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            TextView tvLockDialogText = (TextView) lockDeviceDialog.findViewById(R.id.tvLockDialogText);
            tvLockDialogText.setVisibility(View.GONE);
            if (blocking) {
                AnalyticsManager.sendPopUpEvent("BloqueoDetalleDispositivo", "OfflineBloqueoDetalleDispositivo");
                AnalyticsManager.sendEvent("BloqueoDetalleDispositivo");
                tvLockDialogTitle.setText(activity.getResources().getString(R.string.offline_block_title));
                // Unlike the confirmation dialogs, a missing hostname falls back to the device MAC
                // here.
                if (device.getHostname() == null) {
                    tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.offline_block_message, device.getMac())));
                } else {
                    tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.offline_block_message, device.getHostname())));
                }

            } else {
                AnalyticsManager.sendPopUpEvent("DesbloqueoDetalleDispositivo", "OfflineDesbloqueoDetalleDispositivo");
                AnalyticsManager.sendEvent("DesbloqueoDetalleDispositivo");
                tvLockDialogTitle.setText(activity.getResources().getString(R.string.offline_unblock_title));
                if (device.getHostname() == null) {
                    tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.offline_unblock_message, device.getMac())));
                } else {
                    tvLockDialogTextConfirm.setText(Html.fromHtml(activity.getResources().getString(R.string.offline_unblock_message, device.getHostname())));
                }

            }
            Button btnCancel = (Button) lockDeviceDialog.findViewById(R.id.btnCancel);
            // With Cancel hidden, Accept is the only button, and it only closes the dialog.
            btnCancel.setVisibility(View.GONE);

            Button btnAccept = (Button) lockDeviceDialog.findViewById(R.id.btnAccept);
            btnAccept.setText(activity.getResources().getString(R.string._understand));
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockDeviceDialog.dismiss();
                }
            });

            lockDeviceDialog.show();
        }
    }

    /**
     * Stores the shared state read by holders and tasks. The list object is kept as given, so
     * changes made to it later by the caller show up in the rows once the adapter is notified.
     */
    public DeviceListRecyclerAdapterByMagic(List<MapDevice> list, boolean lockedListStyling, boolean lastSeenStyling, boolean sortingByConnectionType, AppCompatActivity activity, boolean offlineMode) {
        viewBinderHelper = new ViewBinderHelper();
        this.list = list;
        this.lockedListStyling = lockedListStyling;
        this.lastSeenStyling = lastSeenStyling;
        this.sortingByConnectionType = sortingByConnectionType;
        this.activity = activity;
        viewBinderHelper.setOpenOnlyOne(true);
        this.offlineMode = offlineMode;
    }

    /**
     * Convenience constructor for the online case: offlineMode is false, so router calls are
     * allowed.
     */
    public DeviceListRecyclerAdapterByMagic(List<MapDevice> list, boolean lockedListStyling, boolean lastSeenStyling, boolean sortingByConnectionType, AppCompatActivity activity) {
        this(list, lockedListStyling, lastSeenStyling, sortingByConnectionType, activity, false);
    }

    /**
     * Fills one row in this order: swipe state, separator reset, connection label and separator,
     * name, icon, badges, and last the holder's click listeners.
     */
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int i) {
        MapDevice device = list.get(i);

        // Binding by MAC restores this device's own open or closed panel state on a recycled view.
        viewBinderHelper.bind(holder.swipeLayout, device.getMac());
        viewBinderHelper.setOpenOnlyOne(true);
        final LinearLayout deviceSeparator = holder.deviceSeparator;
        // Recycled rows may still hold separator views from an earlier device, so they are cleared
        // before deciding whether this row needs one.
        if (deviceSeparator != null) {
            deviceSeparator.removeAllViews();
        }

        // This is a string resource id: R.string.empty for blocked devices and 0 for unmapped
        // connection types. A value of 0 skips both the label and the separator logic, so the
        // label keeps whatever text the view already had.
        actualDeviceConnectionType = getStringConnectionType(device);
        if (actualDeviceConnectionType != 0 && holder.deviceConnection != null) {
            // In the Argentina flavor, a device that NetworkServicesAccess guesses to be a desco
            // gets a blank connection label.
            if (Flavor.isArgentina() && NetworkServicesAccess.guessIsDesco(device.getMac(), device.getIp())) {
                holder.deviceConnection.setText(R.string.empty);
            } else {
                holder.deviceConnection.setText(actualDeviceConnectionType);
            }

            // Row 0 seeds the comparison. Later rows are compared with the row above.
            if (i == 0) {
                previousDeviceConnectionType = actualDeviceConnectionType;
            } else if (i > 0 && sortingByConnectionType) {
                // The row above is recomputed from the list instead of trusting the field, so the
                // result does not depend on the order in which rows are bound. Example: for WIFI,
                // WIFI, ETHERNET only row 2 differs from its neighbour and gets a separator; in an
                // unsorted list every change of type adds one.
                previousDeviceConnectionType = getStringConnectionType(list.get(i - 1));
                if (actualDeviceConnectionType != previousDeviceConnectionType) {

                    // Layout params are null on a freshly constructed View, so the else branch
                    // normally builds the MATCH_PARENT params with the pixel heights.
                    View child = new View(activity);
                    View child2 = new View(activity);
                    params1 = child.getLayoutParams();
                    params2 = child2.getLayoutParams();
                    if (params1 != null && params2 != null) {
                        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params1.height = dpHeight1;

                        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params2.height = dpHeight2;
                    } else {
                        params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight1);
                        params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight2);
                    }
                    child.setLayoutParams(params1);
                    child2.setLayoutParams(params2);
                    // The separator is a white 16 dp spacer followed by a 1 dp light gray line,
                    // added to this row's separator container.
                    child.setBackgroundResource(R.color.white);
                    child2.setBackgroundResource(R.color.lightest_gray);

                    deviceSeparator.addView(child);
                    deviceSeparator.addView(child2);

                    previousDeviceConnectionType = actualDeviceConnectionType;
                }
            }
        }


        // A device without a hostname is listed by its MAC address.
        if (device.getHostname() == null)
            holder.deviceName.setText(device.getMac());
        else
            holder.deviceName.setText(device.getHostname());

        //We show the device photo or an icon for its type
        if (device.getPhoto() != null && !device.getPhoto().isEmpty() && PermissionsUtil.isPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The photo path is used only when it is non-empty and read-storage permission is
            // granted; otherwise the row shows a type icon instead.
            holder.imgMockFAB.setVisibility(View.GONE);
            holder.imgCirclePhoto.setVisibility(View.VISIBLE);
            holder.imgCirclePhoto.setImageBitmap(ImageUtils.getBitmap(device.getPhoto()));

        } else {
            holder.imgMockFAB.setVisibility(View.VISIBLE);
            // The rotation is reset because a recycled view may still carry the 90-degree rotation
            // used for the settings glyph.
            holder.imgMockFAB.setRotation(0);
            // A device guessed to be a desco always gets the port icon, whatever its declared
            // type.
            if (NetworkServicesAccess.guessIsDesco(device.getMac(), device.getIp())) {
                holder.imgMockFAB.setImageResource(R.drawable.port);
            } else {
                // The generic type chooses the icon family and the specific type refines it; NAS,
                // smartwatch and unlisted OTHER types share the settings glyph rotated by 90
                // degrees.
                switch (device.getDeviceType().getGenericDeviceType()) {
                    case COMPUTER:
                        if (device.getDeviceType().equals(DeviceType.LAPTOP)) {
                            holder.imgMockFAB.setImageResource(R.drawable.computer);
                        } else if (device.getDeviceType().equals(DeviceType.NAS)) {
                            holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                            holder.imgMockFAB.setRotation(90);
                        } else {
                            holder.imgMockFAB.setImageResource(R.drawable.pc);
                        }
                        break;
                    case PHONE:
                        if (device.getDeviceType().equals(DeviceType.TABLET)) {
                            holder.imgMockFAB.setImageResource(R.drawable.tablet);
                        } else if (device.getDeviceType().equals(DeviceType.SMARTWATCH)) {
                            holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                            holder.imgMockFAB.setRotation(90);
                        } else {
                            holder.imgMockFAB.setImageResource(R.drawable.phone);
                        }
                        break;
                    case OTHER:
                        switch (device.getDeviceType()) {
                            case ALARM:
                            case SECURITY_CAMERA:
                            case THERMOSTAT:
                            case WASHING_MACHINE:
                            case REFRIGERATOR:
                            case LIGHTS:
                            case BLIND:
                                holder.imgMockFAB.setImageResource(R.drawable.domotics);
                                break;
                            case PRINTER:
                                holder.imgMockFAB.setImageResource(R.drawable.printer);
                                break;
                            case SPEAKER:
                                holder.imgMockFAB.setImageResource(R.drawable.speaker);
                                break;
                            case PHONE:
                                holder.imgMockFAB.setImageResource(R.drawable.phone);
                                break;
                            default:
                                holder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                                holder.imgMockFAB.setRotation(90);
                                break;
                        }
                        break;
                    case DOMOTIC:
                        holder.imgMockFAB.setImageResource(R.drawable.domotics);
                        break;
                    case VIDEOGAMES:
                        holder.imgMockFAB.setImageResource(R.drawable.videogames);
                        break;
                    case TV:
                        holder.imgMockFAB.setImageResource(R.drawable.tv);
                        break;
                    default:
                        break;
                }
            }

            // In the Brasil flavor the type icon is tinted white with SRC_ATOP, which keeps the
            // icon's shape and replaces its colour.
            if (Flavor.isBrasil()) {
                holder.imgMockFAB.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            holder.imgCirclePhoto.setVisibility(View.GONE);
        }

        // The badges rank as blocked (neither badge), then this phone's own device ("your
        // device"), then the new flag. INVISIBLE rather than GONE keeps the row layout the same in
        // every case.
        if (device.isBlocked()) {
            holder.yourDevice.setVisibility(View.INVISIBLE);
            holder.newDevice.setVisibility(View.INVISIBLE);
        } else if (NetworkServicesAccess.isThisDevice(device.getMac())) {
            holder.yourDevice.setVisibility(View.VISIBLE);
            holder.newDevice.setVisibility(View.INVISIBLE);
        } else {
            holder.yourDevice.setVisibility(View.INVISIBLE);
            if (device.isNew()) {
                holder.newDevice.setVisibility(View.VISIBLE);
            } else {
                holder.newDevice.setVisibility(View.INVISIBLE);
            }
        }

        // Bound last, so the click listeners see the final state of the row.
        holder.bind(device, i);
    }

    /**
     * Maps the connection type to a label resource id. Both amplifier kinds share the repeater
     * label, blocked devices always get R.string.empty whatever their connection, and any other
     * type gives 0. The Integer is unboxed on return.
     */
    private int getStringConnectionType(MapDevice device) {
        Integer ret = null;
        if (!device.isBlocked()) {
            switch (device.getConnectionType()) {
                case WIFI:
                    ret = R.string.content_description_wifi;
                    break;
                case WIFI_PLUS:
                    ret = R.string.content_description_wifi_plus;
                    break;
                case ETHERNET:
                    ret = R.string.content_description_ethernet;
                    break;
                case AMPLIFIER_WIFI:
                case AMPLIFIER_WIFI_PLUS:
                    ret = R.string.content_description_repeater;
                    break;
                case UNKNOWN:
                    ret = R.string.content_description_unknown;
                    break;
                default:
                    ret = 0;
            }
        } else {
            ret = R.string.empty;
        }

        return ret;

    }

    @Override
    public DeviceListRecyclerAdapterByMagic.DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        if (lockedListStyling) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.connected_map_device_recycler_locked_item, viewGroup, false);
        } else {
            if (lastSeenStyling) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.connected_map_device_recycler_last_seen_item, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.connected_map_device_recycler_item, viewGroup, false);
            }
        }
        return new DeviceViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be called before the first bind of row 0; setting it later has no effect once firsttime
     * has been cleared.
     */
    public void setAnimateFirstRow(boolean animateFirstRow) {
        this.animateFirstRow = animateFirstRow;
    }

    /**
     * Changes one device's blocked state on the router off the UI thread. The anonymous subclasses
     * created at the call sites add nothing. Each instance can be executed only once.
     */
    private class ChangeDeviceBlockingStatusAsyncTask extends AsyncTask<MapDevice, Void, Void> {
        BlockOrUnblock blockOrUnblock;
        private Dialog waitForItDialog;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the UI thread.
         */
        private boolean routerException;

        public ChangeDeviceBlockingStatusAsyncTask(BlockOrUnblock blockOrUnblock) {
            this.blockOrUnblock = blockOrUnblock;
            // The loading dialog is built in the constructor, on the calling UI thread, because it
            // needs the activity context.
            waitForItDialog = new Dialog(activity, R.style.customDialogFullScreen);
            waitForItDialog.setContentView(R.layout.loading_dialog);
        }

        @Override
        protected void onPreExecute() {
            waitForItDialog.show();
        }

        @Override
        protected Void doInBackground(MapDevice... params) {
            // Only the first device passed to execute is used, and it is handled by its MAC
            // address.
            String mac = params[0].getMac();
            switch (blockOrUnblock) {
                case BLOCK_DEVICE:
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "BloqueoDevice");
                    try {
                        // If the router call fails, the local model, preferences and logs are left
                        // unchanged and onPostExecute opens the error screen.
                        RouterAccess.getInstance().blockDeviceByMac(mac);
                    } catch (RouterException e) {
                        routerException = true;
                        return null;
                    }
                    // The shared model entry is marked blocked and offline, and the device list is
                    // persisted for the current profile; both lookups assume Devices already holds
                    // this MAC.
                    Devices.getInstance().getDeviceByMac(mac).setBlocked(true);
                    Devices.getInstance().getDeviceByMac(mac).setOnline(false);
                    PreferencesStorage.persistStoredDevicesForFurrentProfile();
                    Logtrust.log(Logtrust.Action.BLOCK_DEVICE, Devices.getBlockedDeviceTags(params[0]));
                    // Reports, under the BLOCKED_DEVICE property, the size of the list returned by
                    // this device filter.
                    AnalyticsManager.setProperty("BLOCKED_DEVICE",
                            String.valueOf(Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size()));

                    // For a CLI router, when the phone's connected BSSID matches the normal wifi
                    // BSSID (compared case-insensitively), the task sleeps 15 s and then waits for
                    // connectivity. The loading dialog stays up until the phone is connected
                    // again.
                    if (RouterAccess.getInstance().getInnerAccess().isCliRouter() &&
                            MyWifiApplication.getCurrentProfile().getConnectedBssid().toUpperCase().
                                    equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase())) {
                        try {
                            Log.d("CLI_BLOCKING", "Sleep for 15 sec");
                            Thread.sleep(15000);
                            NetworkServicesAccess.waitUntilConnectedAnywhere();
                        } catch (InterruptedException | WifiNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UNBLOCK_DEVICE:
                    try {
                        RouterAccess.getInstance().unblockDeviceByMac(mac);
                        // The unblock analytics event is sent only after the router call succeeds,
                        // while the block event is sent before the call.
                        AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList", "DesbloqueoDevice");
                    } catch (RouterException e) {
                        routerException = true;
                        return null;
                    }
                    // Unblocking clears only the blocked flag; the online state stays as it was.
                    Devices.getInstance().getDeviceByMac(mac).setBlocked(false);
                    PreferencesStorage.persistStoredDevicesForFurrentProfile();
                    Logtrust.log(Logtrust.Action.UNBLOCK_DEVICE, Devices.getBlockedDeviceTags(params[0]));
                    AnalyticsManager.setProperty("BLOCKED_DEVICE",
                            String.valueOf(Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size()));

                    if (RouterAccess.getInstance().getInnerAccess().isCliRouter() &&
                            MyWifiApplication.getCurrentProfile().getConnectedBssid().toUpperCase().
                                    equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase())) {
                        try {
                            Log.d("CLI_UNBLOCKING", "Sleep for 15 sec");
                            Thread.sleep(15000);
                            NetworkServicesAccess.waitUntilConnectedAnywhere();
                        } catch (InterruptedException | WifiNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On router failure the error screen opens and the wait dialog is dismissed, and the
            // first-time flags stay unchanged.
            if (routerException) {
                AnalyticsManager.sendErrorEvent("genericError", "DetalleDispositivo");
                activity.startActivity(new Intent(activity, PinkGenericErrorScreen.class));
                dismissWaitDialog();
                return;
            }
            switch (blockOrUnblock) {
                case BLOCK_DEVICE:
                    Intent i1;
                    // After the first successful block the stored flag is cleared, so holders
                    // created later block without a confirmation dialog.
                    PreferencesStorage.setIsFirstDeviceBlocking(false);
                    i1 = new Intent(activity, DeviceLockedGreenSplashScreen.class);
                    // When the host is the MyDevices activity, the splash screen gets an extra
                    // asking it to open the blocked view.
                    if (activity.getLocalClassName().equals("activities.MyDevices")) {
                        i1.putExtra("MYDEVICES_EXTRA", "OPEN_BLOCKED");
                    }
                    activity.startActivity(i1);
                    break;
                case UNBLOCK_DEVICE:
                    PreferencesStorage.setIsFirstDeviceUnblocking(false);
                    i1 = new Intent(activity, DeviceUnlockedGreenSplashScreen.class);

                    activity.startActivity(i1);
                    break;
                default:
                    break;
            }

            dismissWaitDialog();

        }

        /**
         * Dismisses the wait dialog only if it exists and is still showing.
         */
        private void dismissWaitDialog() {
            if (waitForItDialog != null && waitForItDialog.isShowing())
                waitForItDialog.dismiss();
        }
    }
}
