/*
 * Shows one router client device passed in through the launching intent and lets the user rename
 * it, change its type, attach a photo, and block or unblock it at the router. onCreate fills the
 * views from the MapDevice and chooses colours and visibility from its blocked and online state.
 * The edit dialogs write changes into the shared Devices record with the same MAC and then persist
 * the profile's devices. A photo change goes through a permission check in the popup menu,
 * possibly a round trip through onRequestPermissionsResult, then a camera or gallery activity
 * whose result onActivityResult crops, stores and shows. Blocking runs in
 * ChangeBlockingStatusAsynkTask, which calls RouterAccess off the main thread and ends on an error
 * screen or on a success splash that replaces this screen.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.pkmmte.view.CircularImageView;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.WifiNotFoundException;
import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.ImageUtils;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;

import customViews.RadioButtonMovistarRegular;

import java.io.File;

/**
 * Extends WifiRequiredAppCompatActivity, from whose class chain the offlineMode flag read in
 * onCreate and changeDeviceLockState is inherited.
 */
public class DeviceDetails extends WifiRequiredAppCompatActivity {

    /**
     * Intent extra key under which the caller must put the MapDevice to show. onCreate reads it
     * with getParcelableExtra and dereferences the result without a null check.
     */
    public static String DEVICE_KEY = "DEVICE";

    // Permission request codes
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Codes 2 and 3 both ask for write and read storage and differ only in the follow-up action:
     * camera for 2 and gallery for 3. This is why onRequestPermissionsResult keeps them apart.
     */
    private static final int REQUEST_STORAGE_PERMISSION_FOR_CAMERA = 2;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_GALLERY = 3;
    /**
     * The popup passes camera, write storage and read storage in that order, and the result
     * handler reads grantResults indexes 0, 1 and 2 in the same order.
     */
    private static final int REQUEST_CAMERA_AND_STORAGE_PERMISSION = 4;

    /**
     * Static handle to the most recently created instance. onDestroy clears it only if it still
     * points to the instance being destroyed.
     */
    static AppCompatActivity sActivity;

    // Analytics vars
    private String permissionType;
    /**
     * Filled only by the REQUEST_CAMERA_PERMISSION branch and sent once after either outcome. The
     * other branches pass literal values instead.
     */
    private String permissionResult;
    /**
     * Device shown here, taken from the intent. Edits are written to the Devices record looked up
     * by this device's MAC, while this object keeps supplying the MAC and the base-port flag.
     */
    MapDevice device;
    TextView tvLockUnlockTip;
    /**
     * Blocked state captured in onCreate. It chooses the layout styling, disables the name and
     * type dialogs, and tells the blocking task which direction to go. It is not refreshed after
     * the task runs, because the screen finishes on success.
     */
    boolean isLocked;
    Drawable photo;
    /**
     * Path the camera app is asked to write the full-size picture to; it stays empty until
     * takeImageFromCamera runs. It is saved and restored across recreation so the capture result
     * can still find the file.
     */
    private String pictureImagePath = "";
    private static final String PICTURE_PATH_KEY = "pictureImagePath";

    // Picture from camera
    static final int REQUEST_IMAGE_CAPTURE = 1;
    // Picture form gallery
    static final int REQUEST_GALLERY_IMAGE = 2;

    TextView tvDeviceIP;
    TextView tvDeviceWifiReception;
    TextView tvDeviceLastConnection;
    TextView tvDeviceName;
    TextView tvDeviceTypeContent;
    TextView tvDeviceMAC;
    TextView tvDeviceMACTitle;
    TextView tvDeviceDetailsLock;
    TextView tvDeviceNameTitle;
    TextView tvDeviceTypeTitle;
    TextView tvDeviceConnectionVia;

    TextView tvDeviceLastConnectionTitle;

    RelativeLayout rlDeviceIP;
    RelativeLayout rlDeviceWifiConnection;
    RelativeLayout rlPhotoCircles;

    /**
     * Placeholder icon that shows the device-type drawable. onCreate and showAndStoreImgPls hide
     * it whenever circularImg shows a photo, so only one of the two is visible.
     */
    ImageView mockFAB;
    Button btnLockUnlock;
    DeviceType deviceType;
    String deviceWifiReception;

    CircularImageView circularImg;

    /**
     * Builds the screen in a fixed order: restore the pending camera path, read the device,
     * inflate the layout, then bind views before any of them are styled, because every later step
     * uses the fields found here. Styling comes from the blocked state, photo availability and
     * device type. Offline mode is applied last so its greying overrides colours set earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera output path saved in onSaveInstanceState. The empty default
            // matches the field's initial value when nothing was saved.
            pictureImagePath = savedInstanceState.getString(PICTURE_PATH_KEY, "");
        }
        device = getIntent().getParcelableExtra(DEVICE_KEY);
        // This static reference points at the current screen until it is destroyed.
        sActivity = this;
        setContentView(R.layout.activity_device_details);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AnalyticsManager.sendScreenViewEvent("DetalleDispositivo", this.getClass().getSimpleName());
        // getSupportActionBar is non-null here because setSupportActionBar ran just above with the
        // layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Back arrow colour depends on the build flavour: purple for the Brasil flavour, blue
        // otherwise.
        if (Flavor.isBrasil()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "Back");
                // onBackPressed is overridden below to simply finish this activity.
                onBackPressed();
            }
        });

        btnLockUnlock = (Button) findViewById(R.id.btnChangeDeviceLockState);
        // A null transformation method stops the button from upper-casing its label, so the lock
        // or unlock text shows exactly as written in resources.
        btnLockUnlock.setTransformationMethod(null);

        // Devices that DeviceUtils reports as not blockable lose both the lock label and the
        // tip-and-button container.
        if (DeviceUtils.isThisDeviceNotBlockable(device)) {
            findViewById(R.id.deviceDetailsLock).setVisibility(View.GONE);
            findViewById(R.id.rlLockTipAndButton).setVisibility(View.GONE);
        }

        // initialize variables
        tvDeviceConnectionVia = (TextView) findViewById(R.id.deviceConnectionVia);
        tvDeviceTypeContent = (TextView) findViewById(R.id.tvDeviceTypeContent);
        circularImg = (CircularImageView) findViewById(R.id.imgCirclePhoto);
        mockFAB = (ImageView) findViewById(R.id.imgMockFAB);
        tvDeviceIP = (TextView) findViewById(R.id.tvDeviceIPContent);
        tvDeviceWifiReception = (TextView) findViewById(R.id.tvDeviceWifiReceptionContent);
        tvDeviceLastConnection = (TextView) findViewById(R.id.tvDeviceLastConnection);
        tvDeviceDetailsLock = (TextView) findViewById(R.id.deviceDetailsLock);
        tvLockUnlockTip = (TextView) findViewById(R.id.lockUnlockTip);

        tvDeviceNameTitle = (TextView) findViewById(R.id.tvDeviceNameTitle);
        tvDeviceName = (TextView) findViewById(R.id.tvDeviceNameContent);
        tvDeviceTypeTitle = (TextView) findViewById(R.id.tvDeviceTypeTitle);
        tvDeviceMAC = (TextView) findViewById(R.id.tvDeviceMACContent);
        tvDeviceMACTitle = (TextView) findViewById(R.id.tvDeviceMACTitle);

        // find container to hide in case
        rlDeviceIP = (RelativeLayout) findViewById(R.id.rlDeviceIP);
        rlDeviceWifiConnection = (RelativeLayout) findViewById(R.id.rlDeviceWifiReception);
        rlPhotoCircles = (RelativeLayout) findViewById(R.id.rlCircles);

        // get if device is locked or not to show the correct background
        isLocked = device.isBlocked();
        // A photo counts only if the stored path is non-null and non-empty. Whether it is actually
        // shown also depends on the storage permission check below.
        boolean hasPhoto = device.getPhoto() != null && !device.getPhoto().isEmpty();
        tvDeviceMAC.setText(device.getMac());
        deviceType = device.getDeviceType();
        // Dummy data for wifi reception
        deviceWifiReception = getString(R.string.device_wifi_reception_capacity_qty, "3", "100");

        // Falls back to the MAC in upper case when the device has no hostname.
        tvDeviceName.setText(device.getHostname() != null ? device.getHostname() : device.getMac().toUpperCase());

        // A blocked device gets a red icon background, a locked label and a green unlock button.
        // It loses the IP, wifi reception and lock-tip rows, and the remaining labels are greyed.
        // The IP and reception texts are only filled in the unblocked branch.
        if (isLocked) {
            mockFAB.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fab_simulation_oval_friendlyred));
            tvDeviceConnectionVia.setText(R.string.locked);
            tvDeviceConnectionVia.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.friendly_red));
            btnLockUnlock.setText(getString(R.string.unlock_device));
            btnLockUnlock.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_rectangular_button_green_bg));

            rlDeviceIP.setVisibility(View.GONE);

            rlDeviceWifiConnection.setVisibility(View.GONE);

            tvDeviceDetailsLock.setVisibility(View.GONE);
            tvLockUnlockTip.setVisibility(View.GONE);

            tvDeviceTypeTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.even_lighter_gray));
            tvDeviceTypeContent.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darker_whitey));

            tvDeviceNameTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.even_lighter_gray));
            tvDeviceName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darker_whitey));

            tvDeviceMAC.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darker_whitey));
            tvDeviceMACTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.even_lighter_gray));
        } else {
            // An unblocked device keeps the layout's default colours and gets a red lock button.
            tvDeviceIP.setText(device.getIp());
            btnLockUnlock.setText(getString(R.string.lock_device));
            btnLockUnlock.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_rectangular_button_friendly_red_bg));
            tvDeviceWifiReception.setText(deviceWifiReception);

            // An online device names its link type; a connection type matching no case leaves the
            // label's layout text. An offline device shows the not-connected string.
            if (device.isOnline()) {
                switch (device.getConnectionType()) {
                    case WIFI:
                        tvDeviceConnectionVia.setText(getResources().getString(R.string.connected_via, getResources().getString(R.string.content_description_wifi)));
                        break;
                    case WIFI_PLUS:
                        tvDeviceConnectionVia.setText(getResources().getString(R.string.connected_via, getResources().getString(R.string.content_description_wifi_plus)));
                        break;
                    case ETHERNET:
                        tvDeviceConnectionVia.setText(getResources().getString(R.string.connected_via, getResources().getString(R.string.content_description_ethernet)));
                        break;
                    // Both amplifier variants share the repeater description.
                    case AMPLIFIER_WIFI:
                    case AMPLIFIER_WIFI_PLUS:
                        tvDeviceConnectionVia.setText(getResources().getString(R.string.connected_via, getResources().getString(R.string.content_description_repeater)));
                        break;
                    case UNKNOWN:
                        tvDeviceConnectionVia.setText(getResources().getString(R.string.connected_via, getResources().getString(R.string.content_description_unknown)));
                        break;
                }
            } else {
                tvDeviceConnectionVia.setText(getResources().getString(R.string.not_connected));
            }
        }

        // if device has picture, show, if not hide
        if (!hasPhoto || !PermissionsUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            circularImg.setVisibility(View.GONE);
        } else {
            circularImg.setImageBitmap(ImageUtils.getBitmap(device.getPhoto()));
            mockFAB.setVisibility(View.GONE);
        }

        // evaluate generic type for FAB's image
        if (!device.isBasePort()){
            evalDeviceGenericType(deviceType);
        }
        else{
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_repeater_blue));
        }

        // The type label is set for every device, base ports included.
        tvDeviceTypeContent.setText(deviceTypeReadable(deviceType));

        // Tapping the photo area opens a popup with camera and gallery choices. Each choice starts
        // its intent directly when the needed permissions are already granted. Otherwise it shows
        // a permission dialog whose request code is one of the cases in
        // onRequestPermissionsResult, which calls the same action once the permissions are
        // granted.
        rlPhotoCircles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(DeviceDetails.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup_device_photo, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Sent for every menu item, before the item is identified.
                        AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "InicioCambiarFoto");
                        switch (item.getItemId()) {
                            case R.id.camera:
                                // The camera path needs both camera and write storage because the
                                // capture is written to a file path. The four branches cover both
                                // granted, both missing, only camera missing and only storage
                                // missing, and each asks only for what is missing.
                                boolean cameraPermission = PermissionsUtil.isPermissionGranted(DeviceDetails.this, Manifest.permission.CAMERA);
                                boolean storagePermission = PermissionsUtil.isPermissionGranted(DeviceDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // Already Granted
                                if (cameraPermission && storagePermission) {
                                    takeImageFromCamera();
                                } else if (!cameraPermission && !storagePermission) {
                                    DialogUtils.showPermissionDialog(DeviceDetails.this, REQUEST_CAMERA_AND_STORAGE_PERMISSION, getString(R.string.permission_camera_and_storage_name),
                                            getString(R.string.permission_camera_and_storage_why), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                } else if (!cameraPermission) {
                                    DialogUtils.showPermissionDialog(DeviceDetails.this, REQUEST_CAMERA_PERMISSION, getString(R.string.permission_camera_name),
                                            getString(R.string.permission_camera_photo_why), Manifest.permission.CAMERA);
                                } else {
                                    DialogUtils.showPermissionDialog(DeviceDetails.this, REQUEST_STORAGE_PERMISSION_FOR_CAMERA, getString(R.string.permission_storage_name),
                                            getString(R.string.permission_storage_why), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                return true;
                            case R.id.gallery:
                                // The gallery path checks only write storage, yet asks for write
                                // and read together when write is missing.
                                if (PermissionsUtil.isPermissionGranted(DeviceDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    loadImageFromGallery();
                                } else {
                                    DialogUtils.showPermissionDialog(DeviceDetails.this, REQUEST_STORAGE_PERMISSION_FOR_GALLERY, getString(R.string.permission_storage_name),
                                            getString(R.string.permission_storage_why), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                return true;
                            default:
                                // Any other menu item is consumed without action.
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });

        // The Fing lookup by MAC is optional. Any exception is only logged, and the info text is
        // set only when both a result and the target view exist.
        try {
            FingDevice fingDevice = FingService.getInstance().getFingInfoForDevice(device.getMac());
            if (fingDevice != null) {
                TextView tvFingInfo = (TextView) findViewById(R.id.tvFingInfo);
                if (tvFingInfo != null) {
                    tvFingInfo.setText(fingDevice.toString());
                }
            }
        }
        catch (Exception e){
          Log.e("FingException", "Error", e);
        }
        // In offline mode the icon and lock button are greyed and the connection label is hidden.
        // The button stays clickable, and changeDeviceLockState then only sends analytics.
        if (offlineMode) {
            setBackgroundTintList(mockFAB, R.color.lightest_gray0);
            mockFAB.setColorFilter(ContextCompat.getColor(this, R.color.light_gray), PorterDuff.Mode.MULTIPLY);

            btnLockUnlock.setBackgroundColor(getResources().getColor(R.color.lightest_gray0));
            tvDeviceConnectionVia.setVisibility(View.GONE);
        }
    }

    /**
     * Continues the photo flow once a permission request returns. Granted results call the same
     * action the popup would have called. Any denial opens PinkPermissionSplashScreen with an
     * explanation and a permission name, and sends permission and error analytics. Indexes are
     * read in the order the popup passes permissions to DialogUtils: index 0 is camera for codes 1
     * and 4, and write storage for codes 2 and 3.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Seems that sometimes this list is empty...
        if (grantResults.length > 0) {
            // These codes are separate from REQUEST_IMAGE_CAPTURE and REQUEST_GALLERY_IMAGE, which
            // share the values 1 and 2 but arrive in onActivityResult instead.
            switch (requestCode) {

                case REQUEST_CAMERA_PERMISSION:
                    // Camera access granted
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionType = "Camara";
                        permissionResult = "Concedido";
                        takeImageFromCamera();
                    }

                    // Camera access denied
                    else {
                        permissionType = "Camara";
                        permissionResult = "Denegado";
                        AnalyticsManager.sendErrorEvent("permisoError", "DetalleDispositivo");
                        Intent intentCameraNotGranted = new Intent(this, PinkPermissionSplashScreen.class);
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_camera_photo_not_granted));
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_camera_name));
                        startActivity(intentCameraNotGranted);
                    }
                    // Both outcomes of the camera request reach this single event call, using the
                    // fields set in whichever branch ran.
                    sendPermissionEventToAnalytics(permissionType, permissionResult);
                    break;

                case REQUEST_STORAGE_PERMISSION_FOR_CAMERA:
                    // Both storage results must come back. Fewer than two aborts without any
                    // analytics or follow-up.
                    if (grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        return;
                    }
                    // Storage access granted, hence launch camera
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        takeImageFromCamera();
                    } else {
                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        AnalyticsManager.sendErrorEvent("permisoError", "DetalleDispositivo");
                        Intent intentCameraNotGranted = new Intent(this, PinkPermissionSplashScreen.class);
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                        startActivity(intentCameraNotGranted);
                    }
                    break;

                case REQUEST_STORAGE_PERMISSION_FOR_GALLERY:
                    if (grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        return;
                    }
                    // Storage access granted, hence launch gallery
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        loadImageFromGallery();
                    } else {
                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        AnalyticsManager.sendErrorEvent("permisoError", "DetalleDispositivo");
                        Intent intentCameraNotGranted = new Intent(this, PinkPermissionSplashScreen.class);
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                        intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                        startActivity(intentCameraNotGranted);
                    }
                    break;

                case REQUEST_CAMERA_AND_STORAGE_PERMISSION:
                    // Camera and storage access granted, hence launch camera
                    if (grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        return;
                    }
                    // Camera, write and read must all be granted to launch the camera. Otherwise
                    // both denial events are sent, even if only one permission was refused.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        sendPermissionEventToAnalytics("Camara", "Concedido");
                        takeImageFromCamera();
                    } else {
                        AnalyticsManager.sendErrorEvent("permisoError", "DetalleDispositivo");
                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        sendPermissionEventToAnalytics("Camara", "Denegado");
                        Intent intentCameraNotGranted = new Intent(this, PinkPermissionSplashScreen.class);
                        // We now need to check which permission was denied
                        String permissionDenied = "";
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                permissionDenied = permissions[i];
                                break;
                            }
                        }
                        // A camera denial shows the camera text; either storage permission shows
                        // the storage text.
                        switch (permissionDenied) {
                            case Manifest.permission.CAMERA:
                                intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_camera_photo_not_granted));
                                intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_camera_name));
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                                intentCameraNotGranted.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                                break;
                        }
                        startActivity(intentCameraNotGranted);
                    }
                    break;


            }
        } else {
            // Empty results skip every follow-up action and are only logged.
            Log.e("PERMISSION", "LENGTH 0!!");
        }
    }

    /**
     * Launches a picker over external images; the pick comes back to onActivityResult under
     * REQUEST_GALLERY_IMAGE. Both callers check write storage before calling this.
     */
    private void loadImageFromGallery() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, REQUEST_GALLERY_IMAGE);
    }

    /**
     * Asks a camera app to write a full-size capture to a new path from ImageUtils. The path is
     * stored in pictureImagePath before launch so onActivityResult can open the file. If no app
     * can handle the capture intent, nothing happens. Failures while preparing or launching are
     * logged and reported to Crashlytics without telling the user.
     */
    private void takeImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            try {
                pictureImagePath = ImageUtils.generateImgStorageLocation();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureImagePath)));
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                Log.e("DeviceDetails", "Error taking img from camera", e);
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Handles both photo sources and feeds a decoded bitmap to showAndStoreImgPls. Cancelled
     * results, other request codes and null gallery data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The capture is read back from the saved path; if no file is there, the result is
            // ignored.
            File imgFile = new File(pictureImagePath);
            if (imgFile.exists()) {
                // Decoded through ImageUtils with a 350 by 350 target, the same size the cropped
                // image is scaled to later.
                Bitmap myBitmap = ImageUtils.decodeFile(imgFile.getAbsoluteFile(), 350, 350);
                showAndStoreImgPls(myBitmap);
            }
        }
        // Load from Gallery
        else if (requestCode == REQUEST_GALLERY_IMAGE && resultCode == RESULT_OK && data != null) {
            // Let's read picked image data - its URI
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the DATA column, so the same
            // file decoder as the camera path can be used.
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            if (cursor != null) {
                int pathColumn = cursor.getColumnIndex(filePath[0]);
                // The path is null when the cursor is empty or lacks the DATA column. The cursor
                // is closed before decoding so it is released on every path below.
                String imagePath = cursor.moveToFirst() && pathColumn >= 0 ? cursor.getString(pathColumn) : null;
                cursor.close();
                // Rotation is read from the picked URI and applied only when positive. For
                // example, a rotation of 90 turns the decoded bitmap before cropping, while 0
                // leaves it as is.
                int rotation = ImageUtils.getImageRotation(this, pickedImage);
                Bitmap myBitmap = imagePath != null ? ImageUtils.decodeFile(new File(imagePath), 350, 350) : null;
                // No path, or a failed decode, leaves the current photo untouched.
                if (myBitmap == null) {
                    return;
                }
                if (rotation > 0) {
                    myBitmap = ImageUtils.rotate(myBitmap, rotation);
                }
                showAndStoreImgPls(myBitmap);
            }
        }
    }

    /**
     * Center-crops the bitmap to a square, scales it to 350 by 350, and saves the result through
     * ImageUtils. It then records the saved path on the shared device, persists it, and deletes
     * the camera output file. The photo circle replaces the type icon before any of this runs.
     */
    private void showAndStoreImgPls(Bitmap myBitmap) {

        Logtrust.log(Logtrust.Action.MODIFY_DEVICE_IMAGE, null);
        mockFAB.setVisibility(View.GONE);
        circularImg.setVisibility(View.VISIBLE);

        int originalWidth = myBitmap.getWidth();
        int originalHeight = myBitmap.getHeight();
        Bitmap cropedBitmap;
        // A landscape image keeps its middle square: 400x300 starts at x = (400 - 300) / 2 = 50
        // and takes 300x300. A portrait image does the same vertically, so 300x400 starts at y =
        // 50.
        if (originalWidth > originalHeight) {
            cropedBitmap = Bitmap.createBitmap(myBitmap, (originalWidth - originalHeight) / 2, 0, originalHeight, originalHeight);
        } else if (originalWidth == originalHeight) {
            // Already square, so the whole bitmap is copied unchanged.
            cropedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, originalWidth, originalHeight);
        } else {
            cropedBitmap = Bitmap.createBitmap(myBitmap, 0, (originalHeight - originalWidth) / 2, originalWidth, originalWidth);
        }
        // Filtering is off, so scaling samples pixels without smoothing.
        cropedBitmap = Bitmap.createScaledBitmap(cropedBitmap, 350, 350, false);
        // rotateImage is given the path held in the field, set by takeImageFromCamera or restored
        // from saved state, together with the cropped bitmap.
        cropedBitmap = ImageUtils.rotateImage(pictureImagePath, cropedBitmap);
        // This local shadows the field. It names the newly saved processed image, while
        // this.pictureImagePath still names the camera output that is deleted at the end.
        String pictureImagePath = ImageUtils.savePostprocessedImage(cropedBitmap);

        circularImg.setImageBitmap(cropedBitmap);

        // The new photo path is stored on the device kept by Devices, found by MAC, and written to
        // storage right after.
        Devices.getInstance().getDeviceByMac(device.getMac()).setPhoto(pictureImagePath);

        PreferencesStorage.persistStoredDevicesForFurrentProfile();

        // Removes the full-size capture once the processed copy exists. If the field path names no
        // existing file, nothing is deleted.
        File imgFile = new File(this.pictureImagePath);
        if (imgFile.exists()) {
            imgFile.delete();
        }
    }

    /**
     * Entry point for the lock button. Offline mode only records analytics. When
     * NetworkServicesAccess.isThisDevice matches the MAC, PinkCantBlockThisDevice opens instead.
     * Otherwise the change runs in ChangeBlockingStatusAsynkTask, preceded by a confirmation
     * dialog while the matching first-time flag is still set.
     */
    public void changeDeviceLockState(View view) {

        if (offlineMode) {
            AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "OfflineBloqueoDevice");
            AnalyticsManager.sendEvent("BloqueoDevice");
        } else {

            if (NetworkServicesAccess.isThisDevice(device.getMac())) {
                Intent intentThisDevice = new Intent(this, PinkCantBlockThisDevice.class);
                startActivity(intentThisDevice);
                AnalyticsManager.sendErrorEvent("blockDeviceError", "DetalleDispositivo");
            } else {

                if (isLocked) {
                    AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "DesbloquearDevice");
                    AnalyticsManager.sendPopUpEvent("DetalleDispositivo", "DesbloqueoDevice");
                } else {
                    AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "BloqueoDevice");
                    AnalyticsManager.sendPopUpEvent("DetalleDispositivo", "BloqueoDevice");
                }

                // Skips the warning once the matching first-time flag is false: unblocking checks
                // the unblocking flag, blocking the blocking flag. The task itself clears that
                // flag, so cancelling the dialog keeps the warning for next time.
                if ((isLocked && !PreferencesStorage.getIsFirstDeviceUnblocking()) || (!isLocked && !PreferencesStorage.getIsFirstDeviceBlocking())) {
                    new ChangeBlockingStatusAsynkTask(isLocked).execute();
                } else // show dialog warning
                {

                    // Cancel only dismisses the dialog and logs a back click. Accept starts the
                    // task and then dismisses.
                    final Dialog lockDeviceDialog = new Dialog(this, R.style.customDialogStyle);
                    lockDeviceDialog.setContentView(R.layout.connected_map_main_landing_lock_dialog);
                    Button btnCancel = (Button) lockDeviceDialog.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "Back");
                            lockDeviceDialog.dismiss();
                        }

                    });

                    Button btnAccept = (Button) lockDeviceDialog.findViewById(R.id.btnAccept);
                    btnAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isLocked is read when Accept is pressed, and the task reverses that
                            // state.
                            new ChangeBlockingStatusAsynkTask(isLocked).execute();
                            lockDeviceDialog.dismiss();
                        }
                    });
                    lockDeviceDialog.show();
                }
            }
        }
    }

    /**
     * Rename dialog, opened only for unblocked devices; a blocked device ignores the tap. It
     * starts from the name on screen, which may be the upper-case MAC fallback.
     */
    public void changeDeviceNameDialog(View view) {
        if (!isLocked) {
            AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "InicioModificarNombre");
            final Dialog changeDeviceNameDialog = new Dialog(this, R.style.customDialogStyle);
            changeDeviceNameDialog.setContentView(R.layout.device_details_device_name_dialog);
            EditText etName = (EditText) changeDeviceNameDialog.findViewById(R.id.editTextDeviceName);
            etName.setText(tvDeviceName.getText().toString());

            etName.setOnEditorActionListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            // && binds tighter than ||, so this matches either a non-null Enter
                            // key event or the Done action. In both cases the keyboard is hidden
                            // and the event consumed, leaving the dialog open.
                            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                                handled = true;
                            }
                            return handled;
                        }
                    });
            // Snapshot of the name before editing. Accept compares against it, so an unchanged
            // name writes nothing.
            final String previous = tvDeviceName.getText().toString();

            Button btnCancel = (Button) changeDeviceNameDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDeviceNameDialog.dismiss();
                }
            });
            Button btnAccept = (Button) changeDeviceNameDialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A changed name, including an empty one, is written to the shared device
                    // record, logged, persisted and shown.
                    if (!previous.equals(etName.getText().toString())) {
                        Devices.getInstance().getDeviceByMac(device.getMac()).setHostname(etName.getText().toString());
                        Logtrust.log(Logtrust.Action.MODIFY_DEVICE_NAME, null);
                        AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "FinModificarNombre");

                        PreferencesStorage.persistStoredDevicesForFurrentProfile();

                        tvDeviceName.setText(etName.getText().toString());
                    }
                    changeDeviceNameDialog.dismiss();
                }
            });
            changeDeviceNameDialog.show();
        }
    }

    /**
     * Type picker for unblocked devices. One radio button is built per DeviceType constant except
     * the last. Each button's id is its index in DeviceType.values(), so Accept can map the
     * checked id straight back to a constant.
     */
    public void changeDeviceTypeDialog(View view) {

        if (!isLocked) {
            final Dialog changeDeviceTypeDialog = new Dialog(this, R.style.customDialogStyle);
            changeDeviceTypeDialog.setContentView(R.layout.device_details_device_type_dialog);
            AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "InicioCambiarTipo");

            RadioButton[] rb = new RadioButton[DeviceType.values().length - 1];
            final RadioGroup rg = (RadioGroup) changeDeviceTypeDialog.findViewById(R.id.radioGroup);
            int take = 0;

            for (int i = 0; i < rb.length; i++) {
                rb[i] = new RadioButtonMovistarRegular(this);

                // Pre-selects the current type. If the type is the final constant, which has no
                // button, take stays 0 and the first option is checked.
                if (deviceType == DeviceType.values()[i]) {
                    take = i;
                }
                rb[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.greyText));

                rg.addView(rb[i]);
                rb[i].setText(deviceTypeReadable(DeviceType.values()[i]));
                // Ids index values(), so the order of the DeviceType constants decides which type
                // each button stands for.
                rb[i].setId(i);
            }

            // Checking a button here means Accept reads a real button id rather than -1, the value
            // RadioGroup returns when none is checked.
            rg.check(take);

            Button btnCancel = (Button) changeDeviceTypeDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDeviceTypeDialog.dismiss();
                }
            });

            Button btnAccept = (Button) changeDeviceTypeDialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the checked id back to its constant and updates both the field and the
                    // shared device record. It persists before refreshing the icon and label.
                    deviceType = DeviceType.values()[rg.getCheckedRadioButtonId()];
                    Devices.getInstance().getDeviceByMac(device.getMac()).setDeviceType(deviceType);
                    PreferencesStorage.persistStoredDevicesForFurrentProfile();

                    // A base-port device keeps the repeater icon set in onCreate.
                    if (!device.isBasePort()){
                        evalDeviceGenericType(deviceType);
                    }

                    tvDeviceTypeContent.setText(deviceTypeReadable(DeviceType.values()[rg.getCheckedRadioButtonId()]));
                    changeDeviceTypeDialog.dismiss();
                }
            });
            changeDeviceTypeDialog.show();
        }

    }

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Saves the camera output path so a recreated activity can still find the capture in
     * onActivityResult.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PICTURE_PATH_KEY, pictureImagePath);
    }

    /**
     * Clears the static reference only when it still points to this instance, so a newer screen
     * that already replaced it keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Maps a type to its localized label, for both the type row and the picker buttons. Each
     * listed constant returns its own string; any other constant falls through to the generic
     * other label.
     */
    private String deviceTypeReadable(DeviceType deviceType) {
        String str = "";

        switch (deviceType) {

            case PRINTER:
                str = getResources().getString(R.string.printer);
                return str;
            case CONSOLE:
                str = getResources().getString(R.string.console);
                return str;
            case GAMING_DEVICE:
                str = getResources().getString(R.string.gaming_device);
                return str;
            case HEADSET:
                str = getResources().getString(R.string.headset);
                return str;
            case ALARM:
                str = getResources().getString(R.string.alarm);
                return str;
            case BLIND:
                str = getResources().getString(R.string.blind);
                return str;
            case LIGHTS:
                str = getResources().getString(R.string.lights);
                return str;
            case THERMOSTAT:
                str = getResources().getString(R.string.thermostat);
                return str;
            case APPLE_TV:
                str = getResources().getString(R.string.apple_tv);
                return str;
            case CHROMECAST:
                str = getResources().getString(R.string.chromecast);
                return str;
            case DECODER:
                str = getResources().getString(R.string.decoder);
                return str;
            case SMART_TV:
                str = getResources().getString(R.string.smart_tv);
                return str;
            case SPEAKER:
                str = getResources().getString(R.string.speaker);
                return str;
            case TABLET:
                str = getResources().getString(R.string.tablet);
                return str;
            case SMARTPHONE:
                str = getResources().getString(R.string.smartphone);
                return str;
            case SMARTWATCH:
                str = getResources().getString(R.string.smartwatch);
                return str;
            case LAPTOP:
                str = getResources().getString(R.string.laptop);
                return str;
            case DESKTOP:
                str = getResources().getString(R.string.desktop);
                return str;
            case NAS:
                str = getResources().getString(R.string.nas);
                return str;
            case CAMERA:
                str = getResources().getString(R.string.camera);
                return str;
            case SECURITY_CAMERA:
                str = getResources().getString(R.string.security_camera);
                return str;
            case PHONE:
                str = getResources().getString(R.string.phone);
                return str;
            case WASHING_MACHINE:
                str = getResources().getString(R.string.washing_machine);
                return str;
            case REFRIGERATOR:
                str = getResources().getString(R.string.refrigerator);
                return str;
        }

        return getResources().getString(R.string.other);
    }

    /**
     * Sets the icon and its rotation from the type's generic group, with finer choices inside some
     * groups. Every branch sets the rotation explicitly, because this method runs again after type
     * changes and the view keeps its previous rotation. The settings icon is the only one turned
     * 90 degrees.
     */
    private void evalDeviceGenericType(DeviceType type){
        DeviceType.GenericDeviceType genericType = type.getGenericDeviceType();

        switch (genericType){
            case PHONE:
                if (type.equals(DeviceType.TABLET)){
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tablet));
                    mockFAB.setRotation(0f);
                } else if (type.equals(DeviceType.SMARTWATCH)) {
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_settings_white));
                    mockFAB.setRotation(90f);
                } else {
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.phone));
                    mockFAB.setRotation(0f);
                }
                break;
            case COMPUTER:
                if (type.equals(DeviceType.LAPTOP)){
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.computer));
                    mockFAB.setRotation(0f);
                } else if (type.equals(DeviceType.NAS)) {
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_settings_white));
                    mockFAB.setRotation(90f);
                } else { //desktop
                    mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pc));
                    mockFAB.setRotation(0f);
                }
                break;
            case VIDEOGAMES:
                mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.videogames));
                mockFAB.setRotation(0f);
                break;
            case TV:
                mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tv));
                mockFAB.setRotation(0f);
                break;
            case DOMOTIC:
                mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.domotics));
                mockFAB.setRotation(0f);
                break;
            // Types whose generic group matches none of the cases above are told apart by ordinal,
            // so reordering the DeviceType constants changes which icon each one gets.
            default: //OTHER
                // Cases are DeviceType ordinals
                switch (type.ordinal()) {

                    case 12:
                        mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.speaker));
                        mockFAB.setRotation(0f);
                        break;

                    case 16:
                        mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.phone));
                        mockFAB.setRotation(0f);
                        break;

                    case 15:
                        mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.printer));
                        mockFAB.setRotation(0f);
                        break;

                    // Domotics

                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.domotics));
                        mockFAB.setRotation(0f);
                        break;

                    // Any other ordinal falls back to the settings icon turned 90 degrees.
                    default:
                        mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_settings_white));
                        mockFAB.setRotation(90f);
                        break;

                }
                break;
        }
    }

    /**
     * Sends a permission event tagged with this screen's analytics name.
     */
    private void sendPermissionEventToAnalytics(String permissionTypeWhichEvent, String permissionResultWhichEvent) {
        AnalyticsManager.sendPermissionEvent("DetalleDispositivo", permissionTypeWhichEvent, permissionResultWhichEvent);
    }

    /**
     * Tints the icon background. API 21 and later use a background tint list. Older versions apply
     * a multiply colour filter to the background's current drawable instead, which requires the
     * view to have a background.
     */
    private void setBackgroundTintList(ImageView image, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorId)));
        } else {
            image.getBackground().getCurrent().setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorId), PorterDuff.Mode.MULTIPLY));
        }
    }

    /**
     * Runs a block or unblock at the router off the main thread. The constructor builds a
     * full-screen loading dialog, shown before the work starts. doInBackground talks to
     * RouterAccess and updates the shared device record, and onPostExecute picks the next screen
     * from the outcome.
     */
    private class ChangeBlockingStatusAsynkTask extends AsyncTask<Void, Void, Void> {

        /**
         * State copied at creation: true means the device is blocked and will be unblocked. It
         * shadows the activity field of the same name.
         */
        boolean isLocked;
        private Dialog waitForItDialog;
        /**
         * Set only when the router call throws RouterException; read on the main thread in
         * onPostExecute.
         */
        private boolean routerException;

        public ChangeBlockingStatusAsynkTask(boolean isLocked) {
            this.isLocked = isLocked;
            waitForItDialog = new Dialog(DeviceDetails.this, R.style.customDialogFullScreen);
            waitForItDialog.setContentView(R.layout.loading_dialog);
        }

        @Override
        protected void onPreExecute() {

            waitForItDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both directions follow the same steps: clear the first-time flag, log with the
            // device's tags, send analytics, then call the router.
            if (isLocked) {

                // The first-time flag is cleared before the router call, so even a failed attempt
                // suppresses the warning next time.
                PreferencesStorage.setIsFirstDeviceUnblocking(false);
                Logtrust.log(Logtrust.Action.UNBLOCK_DEVICE, Devices.getBlockedDeviceTags(device));
                AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "OkDesbloqueoDevice");
                // BLOCKED_DEVICE is computed before the router call and before setBlocked below,
                // so it reflects the device list as it was before this change.
                AnalyticsManager.setProperty("BLOCKED_DEVICE", String.valueOf(Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size()));

                try {
                    RouterAccess.getInstance().unblockDeviceByMac(device.getMac());
                } catch (RouterException re) {
                    routerException = true;
                    return null;
                }
            } else {

                PreferencesStorage.setIsFirstDeviceBlocking(false);
                Logtrust.log(Logtrust.Action.BLOCK_DEVICE, Devices.getBlockedDeviceTags(device));
                AnalyticsManager.sendSimpleClickEvent("DetalleDispositivo", "OkBloqueoDevice");
                AnalyticsManager.setProperty("BLOCKED_DEVICE", String.valueOf(Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, false, false, true).size()));

                try {
                    RouterAccess.getInstance().blockDeviceByMac(device.getMac());
                } catch (RouterException re) {
                    routerException = true;
                    return null;
                }
            }

            // The local record flips only after the router call succeeds: unblocking sets blocked
            // to false, blocking sets it to true.
            Devices.getInstance().getDeviceByMac(device.getMac()).setBlocked(!isLocked);

            // A newly blocked device is also marked offline.
            if (!isLocked) {
                Devices.getInstance().getDeviceByMac(device.getMac()).setOnline(false);
            }

            // Persisting happens on the background thread, after the state change and before any
            // wait below.
            PreferencesStorage.persistStoredDevicesForFurrentProfile();

            // We're going to check if we need to take action because this is a blocking the current wifi thing
            if (RouterAccess.getInstance().getInnerAccess().isCliRouter() &&
                    MyWifiApplication.getCurrentProfile().getConnectedBssid().toUpperCase().equals(MyWifiApplication.getCurrentProfile().getNormalWifi().getBssid().toUpperCase())) {
                try {
                    Log.d("CLI_BLOCKING", "Sleep for 15 sec");
                    Thread.sleep(15000);
                    NetworkServicesAccess.waitUntilConnectedAnywhere();
                } catch (InterruptedException | WifiNotFoundException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A router failure opens the generic error screen and leaves this screen open. Success
            // opens the unlocked or locked splash, chosen from the task's starting state, and
            // finishes this screen. For example, a task built with isLocked true shows
            // DeviceUnlockedGreenSplashScreen.
            if (routerException) {
                AnalyticsManager.sendErrorEvent("genericError", "DetalleDispositivo");
                startActivity(new Intent(DeviceDetails.this, PinkGenericErrorScreen.class));
            } else {
                Intent lockDeviceSucceededIntent = new Intent(DeviceDetails.this, isLocked ? DeviceUnlockedGreenSplashScreen.class : DeviceLockedGreenSplashScreen.class);
                startActivity(lockDeviceSucceededIntent);
                finish();
            }
        }
    }
}
