/*
 * Shows the details of one network device passed in the launching intent, and lets the user rename
 * it, change its type and set a photo from the camera or gallery. onCreate reads the MapDevice
 * extra and may mark it blocked, which turns off every edit path. It then fills the views and
 * wires the photo popup. Each edit is written to the matching entry in the Devices singleton,
 * found by MAC, and then persisted through PreferencesStorage. The photo path runs permission
 * check, then permission dialog, then onRequestPermissionsResult, then camera or gallery launch,
 * then onActivityResult, then showAndStoreImgPls; pictureImagePath carries the camera file between
 * launch and result and survives recreation through the saved instance state.
 */
package com.lordalin.es.miwifi.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.pkmmte.view.CircularImageView;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.util.DialogUtils;
import com.lordalin.es.miwifi.util.ImageUtils;
import com.lordalin.es.miwifi.util.Logtrust;
import com.lordalin.es.miwifi.util.PermissionsUtil;

import customViews.RadioButtonMovistarRegular;
import customViews.TextViewMovistarRegular;
import customViews.TextViewTelefonicaLight;

import java.io.File;

/**
 * Activity for one device. The view fields are bound in onCreate, and the dialogs and result
 * callbacks use them later, so nothing else may run before onCreate finishes.
 */
public class FingDeviceDetails extends WifiRequiredAppCompatActivity {
    TextViewTelefonicaLight deviceName;
    TextViewTelefonicaLight tvDeviceTypeContent;
    TextViewTelefonicaLight deviceManufacturer;
    TextViewTelefonicaLight deviceIP;
    TextViewTelefonicaLight deviceMac;
    TextViewMovistarRegular titleToolbar;
    ImageView deviceImage;
    ImageView imgLittleMockFAB;
    ImageView deviceTypeEditGray;
    ImageView deviceNameEditGray;
    CircularImageView circularImg;
    RelativeLayout rlPhotoCircles;
    /**
     * The device from the intent. Edits are applied to the Devices entry with the same MAC rather
     * than to this object; only the blocked flag is set on it directly.
     */
    MapDevice device;
    /**
     * Intent extra key under which callers must put a Parcelable MapDevice; onCreate dereferences
     * it at once, so a missing extra fails there.
     */
    public static String DEVICE_KEY = "DEVICE";
    /**
     * Type currently shown on screen; it starts as the device's type and is replaced when the type
     * dialog is accepted.
     */
    DeviceType deviceType;
    /**
     * Permission request codes are passed to DialogUtils.showPermissionDialog and matched again in
     * onRequestPermissionsResult; they must stay distinct from each other.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_CAMERA = 2;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_GALLERY = 3;
    private static final int REQUEST_CAMERA_AND_STORAGE_PERMISSION = 4;
    /**
     * Camera output path; empty until takeImageFromCamera runs. onActivityResult and
     * showAndStoreImgPls both read it, so it must be set before the camera intent starts.
     */
    private String pictureImagePath = "";
    private static final String PICTURE_PATH_KEY = "pictureImagePath";
    private String permissionType;
    private String permissionResult;
    /**
     * Activity result codes, matched only in onActivityResult. They reuse the numbers 1 and 2 from
     * the permission codes without clashing, because each set is read in a different callback.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_GALLERY_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front; restoring the path lets
        // onActivityResult still find the picture file instead of using an empty path.
        if (savedInstanceState != null) {
            pictureImagePath = savedInstanceState.getString(PICTURE_PATH_KEY, "");
        }
        // getParcelableExtra returns null when the extra is absent; every later line assumes a
        // non-null device.
        device = getIntent().getParcelableExtra(DEVICE_KEY);
        String naDevice = getString(R.string.device_not_available);

        setContentView(com.lordalin.es.miwifi.R.layout.activity_fing_device_details);

        titleToolbar = (TextViewMovistarRegular)findViewById(R.id.toolbar_title);

        // Both included blocks contain a view with the id ivEditGray, so each lookup is scoped to
        // its own block to get two different icons.
        deviceNameEditGray = (ImageView) findViewById(R.id.deviceDetailsDeviceNameBlock).findViewById(R.id.ivEditGray);
        deviceTypeEditGray = (ImageView) findViewById(R.id.deviceDetailsDeviceTypeBlock).findViewById(R.id.ivEditGray);

        imgLittleMockFAB = (ImageView) findViewById(R.id.imgLittleMockFAB);

        // On API 29 and above, a null MAC or the "NOMAC" marker makes the device read-only for
        // this screen. Every edit looks the device up in Devices by MAC.
        if(Build.VERSION.SDK_INT >= 29 && (device.getMac() == null || device.getMac().equals("NOMAC"))) {
            device.setBlocked(true);
        }

        // A blocked device hides the edit icons and the small photo button; the dialogs and the
        // photo popup also check isBlocked, so hiding alone is not the only guard.
        if(device.isBlocked()) {
            deviceNameEditGray.setVisibility(View.INVISIBLE);
            deviceTypeEditGray.setVisibility(View.INVISIBLE);
            imgLittleMockFAB.setVisibility(View.INVISIBLE);
        }

        circularImg = (CircularImageView) findViewById(R.id.imgCirclePhoto);
        deviceImage = (ImageView)findViewById(R.id.imgMockFAB);
        deviceName = (TextViewTelefonicaLight)findViewById(R.id.tvDeviceNameContent);
        tvDeviceTypeContent = (TextViewTelefonicaLight)findViewById(R.id.tvDeviceTypeContent);
        deviceManufacturer = (TextViewTelefonicaLight)findViewById(R.id.tvDeviceManufacturerContent);
        deviceIP = (TextViewTelefonicaLight)findViewById(R.id.tvDeviceIPContent);
        deviceMac = (TextViewTelefonicaLight)findViewById(R.id.tvDeviceMACContent);
        rlPhotoCircles = (RelativeLayout)findViewById(R.id.rlCircles);

        // The toolbar must be set as the support action bar before getSupportActionBar() is called
        // below, or those calls would hit a null bar.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AnalyticsManager.sendScreenViewEvent("SW4UDeviceDetails", this.getClass().getSimpleName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The Brasil flavor uses a purple back arrow and, further down, a black title and a red
        // FAB background; other flavors keep the blue arrow.
        if(Flavor.isBrasil()){
            toolbar.setNavigationIcon(R.drawable.ic_action_back_purple);
        }else{
            toolbar.setNavigationIcon(R.drawable.ic_action_back_blue);
        }

        // The back arrow logs a click before delegating to onBackPressed, so it behaves like the
        // system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendSimpleClickEvent("SW4UDeviceDetails", "Back");
                onBackPressed();
            }
        });

        // evalDeviceGenericType writes into deviceImage, which must already be bound above or this
        // call throws.
        deviceType = device.getDeviceType();
        evalDeviceGenericType(deviceType);
        deviceName.setText(
                device.getHostname().equals(device.getIp()) ? naDevice : device.getHostname());
        // When the device IP matches the current gateway IP, ignoring case, the router label
        // replaces the readable type.
        String devTypeText = device.getIp().equalsIgnoreCase(NetworkServicesAccess.getCurrentGatewayIp()) ?
                getString(R.string.fing_mode_router_name) : deviceTypeReadable(deviceType);
        tvDeviceTypeContent.setText(devTypeText);
        // The manufacturer row is filled from getSsid(), with the not-available text when that is
        // null.
        deviceManufacturer.setText(device.getSsid() != null ? device.getSsid() : naDevice);
        deviceIP.setText(device.getIp());
        // Uses the same null-or-"NOMAC" test as the blocked check above, so a device without a MAC
        // shows the not-available text.
        deviceMac.setText(
                device.getMac() == null || device.getMac().equals("NOMAC")
                        ? naDevice : device.getMac()

        );

        if(Flavor.isBrasil()){
            titleToolbar.setTextColor(getResources().getColor(R.color.black));
            deviceImage.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.fab_simulation_oval_friendlyred));
        }

        // A photo counts only when the stored path is non-null and non-empty.
        boolean hasPhoto = device.getPhoto() != null && !device.getPhoto().isEmpty();

        // A saved photo is shown only if read storage permission is granted; otherwise the
        // circular view is removed and the type icon stays.
        if(!hasPhoto || !PermissionsUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            circularImg.setVisibility(View.GONE);
        }else{
            circularImg.setImageBitmap(ImageUtils.getBitmap(device.getPhoto()));
            //The photo is already set
            deviceImage.setVisibility(View.GONE);
        }

        // The photo popup is wired only for editable devices; a blocked device's photo area takes
        // no clicks.
        if(!device.isBlocked()) {
            rlPhotoCircles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(FingDeviceDetails.this, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_popup_device_photo, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The same click event is sent for any menu item, before the switch
                            // decides between camera and gallery.
                            AnalyticsManager.sendSimpleClickEvent("SW4UDeviceDetails", "SW4UInicioCambiarFoto");
                            switch (item.getItemId()) {

                                case R.id.camera:

                                    // The camera path needs both permissions: CAMERA for the
                                    // capture and write storage because the picture is written to
                                    // a file path.
                                    boolean cameraPermissionGranted =
                                            PermissionsUtil.isPermissionGranted(FingDeviceDetails.this, Manifest.permission.CAMERA);
                                    boolean storagePermissionGranted =
                                            PermissionsUtil.isPermissionGranted(FingDeviceDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    // Four outcomes: both granted starts the camera; both missing
                                    // asks for camera plus write and read storage; camera only
                                    // missing asks for camera; storage only missing asks for write
                                    // and read storage. Each request code tells
                                    // onRequestPermissionsResult what to resume.
                                    if(cameraPermissionGranted && storagePermissionGranted){
                                        takeImageFromCamera();
                                    }else if(!cameraPermissionGranted && !storagePermissionGranted){
                                        DialogUtils.showPermissionDialog(FingDeviceDetails.this,
                                                REQUEST_CAMERA_AND_STORAGE_PERMISSION,
                                                getString(R.string.permission_camera_and_storage_name),
                                                getString(R.string.permission_camera_and_storage_why),
                                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }else if(!cameraPermissionGranted){
                                        DialogUtils.showPermissionDialog(FingDeviceDetails.this,
                                                REQUEST_CAMERA_PERMISSION,
                                                getString(R.string.permission_camera_name),
                                                getString(R.string.permission_camera_photo_why),
                                                Manifest.permission.CAMERA);
                                    }else{
                                        DialogUtils.showPermissionDialog(FingDeviceDetails.this, REQUEST_STORAGE_PERMISSION_FOR_CAMERA,
                                                getString(R.string.permission_storage_name),
                                                getString(R.string.permission_storage_why),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }

                                    break;

                                case R.id.gallery:
                                    // Only write storage is checked here, but the request asks for
                                    // write and read together, and the result handler needs both
                                    // granted.
                                    if (PermissionsUtil.isPermissionGranted(FingDeviceDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        loadImageFromGallery();
                                    } else {
                                        DialogUtils.showPermissionDialog(FingDeviceDetails.this, REQUEST_STORAGE_PERMISSION_FOR_GALLERY,
                                                getString(R.string.permission_storage_name),
                                                getString(R.string.permission_storage_why),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }

                                    break;

                            }
                            // Returns true for any item, so the click is always treated as
                            // handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * Maps a type to its localized label; constants not listed fall to the not-available text. A
     * null type throws NullPointerException from the switch.
     */
    private String deviceTypeReadable(DeviceType doT) {
        switch (doT) {
            case ALARM:
                return getResources().getString(R.string.alarm);
            case APPLE_TV:
                return getResources().getString(R.string.apple_tv);
            case BLIND:
                return getResources().getString(R.string.blind);
            case CAMERA:
                return getResources().getString(R.string.camera);
            case CHROMECAST:
                return getResources().getString(R.string.chromecast);
            case CONSOLE:
                return getResources().getString(R.string.console);
            case DECODER:
                return getResources().getString(R.string.decoder);
            case GAMING_DEVICE:
                return getResources().getString(R.string.gaming_device);
            case HEADSET:
                return getResources().getString(R.string.headset);
            case LAPTOP:
                return getResources().getString(R.string.laptop);
            case LIGHTS:
                return getResources().getString(R.string.lights);
            case NAS:
                return getResources().getString(R.string.nas);
            case PRINTER:
                return getResources().getString(R.string.printer);
            case REFRIGERATOR:
                return getResources().getString(R.string.refrigerator);
            case SECURITY_CAMERA:
                return getResources().getString(R.string.security_camera);
            case SMART_TV:
                return getResources().getString(R.string.smart_tv);
            case SMARTPHONE:
                return getResources().getString(R.string.smartphone);
            case SMARTWATCH:
                return getResources().getString(R.string.smartwatch);
            case SPEAKER:
                return getResources().getString(R.string.speaker);
            case TABLET:
                return getResources().getString(R.string.tablet);
            case THERMOSTAT:
                return getResources().getString(R.string.thermostat);
            case WASHING_MACHINE:
                return getResources().getString(R.string.washing_machine);
            case DESKTOP:
                return getResources().getString(R.string.desktop);
            case PHONE:
                return getResources().getString(R.string.phone);
            default:
                return getResources().getString(R.string.device_not_available);
        }
    }

    /**
     * Picks the icon from the type's generic group, with special cases inside the computer and
     * phone groups. The same ImageView is reused when the type changes, so each branch resets the
     * rotation along with the drawable.
     */
    private void evalDeviceGenericType(DeviceType deviceT) {
        DeviceType.GenericDeviceType gdt = deviceT.getGenericDeviceType();
        switch (gdt) {
            case COMPUTER:
                // Laptop gets the computer drawable and NAS the settings icon turned 90 degrees;
                // any other computer type gets the pc drawable.
                if(deviceT.equals(DeviceType.LAPTOP)) {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.computer));
                    deviceImage.setRotation(0);
                } else if(deviceT.equals(DeviceType.NAS)) {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.ic_action_settings_white));
                    deviceImage.setRotation(90);
                } else {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.pc));
                    deviceImage.setRotation(0);
                }
                break;
            case DOMOTIC:
                deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.domotics));
                deviceImage.setRotation(0);
                break;
            case PHONE:
                // Tablet and smartwatch are special-cased; every other phone-group type uses the
                // phone drawable.
                if(deviceT.equals(DeviceType.TABLET)) {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tablet));
                    deviceImage.setRotation(0);
                } else if(deviceT.equals(DeviceType.SMARTWATCH)) {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.ic_action_settings_white));
                    deviceImage.setRotation(90);
                } else {
                    deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.phone));
                    deviceImage.setRotation(0);
                }
                break;
            case VIDEOGAMES:
                deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.videogames));
                deviceImage.setRotation(0);
                break;
            case TV:
                deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.tv));
                deviceImage.setRotation(0);
                break;
            // Any group not named above is decided by the type's ordinal.
            default: {
                // Icon chosen by the position of the type in DeviceType
                switch (deviceT.ordinal()) {
                    // These case labels depend on the declaration order of DeviceType, so
                    // inserting or reordering its constants changes the icon each type gets here.
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.domotics));
                        deviceImage.setRotation(0);
                        break;
                    case 16:
                        deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.phone));
                        deviceImage.setRotation(0);
                        break;
                    case 15:
                        deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.printer));
                        deviceImage.setRotation(0);
                        break;
                    case 12:
                        deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.speaker));
                        deviceImage.setRotation(0);
                        break;
                    // Any ordinal not listed falls back to the settings icon, turned 90 degrees
                    // like the other uses of that icon.
                    default:
                        deviceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.lordalin.es.miwifi.R.drawable.ic_action_settings_white));
                        deviceImage.setRotation(90);
                }
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It does nothing for a blocked device.
     */
    public void changeDeviceTypeDialog(View v) {

        if(!device.isBlocked()) {

            final Dialog changeDeviceTypeDialog = new Dialog(this, R.style.customDialogStyle);
            changeDeviceTypeDialog.setContentView(com.lordalin.es.miwifi.R.layout.device_details_device_type_dialog);

            AnalyticsManager.sendSimpleClickEvent("SW4UDeviceDetails", "SW4UInicioCambiarTipo");

            // One radio button is built for every constant in DeviceType.values() except the last;
            // with N constants the buttons cover indexes 0 to N-2.
            final int totalDeviceTypes = DeviceType.values().length;
            final RadioButton[] rb = new RadioButton[totalDeviceTypes - 1];

            RadioGroup rg = (RadioGroup) changeDeviceTypeDialog.findViewById(com.lordalin.es.miwifi.R.id.radioGroup);

            int radSelPos = 0;

            for (int i = 0; i < rb.length; i++) {
                rb[i] = new RadioButtonMovistarRegular(this);
                // Preselects the button whose index matches the current type. If none matches,
                // radSelPos stays 0 and the first button is checked.
                if (deviceType == DeviceType.values()[i]) {
                    radSelPos = i;
                }
                rb[i].setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.greyText));
                rg.addView(rb[i]);
                rb[i].setText(deviceTypeReadable(DeviceType.values()[i]));
                // The button id is set to its index in values(), so getCheckedRadioButtonId() maps
                // straight back to a DeviceType on accept.
                rb[i].setId(i);
            }

            // Checking by id works only after the ids were assigned in the loop above.
            rg.check(radSelPos);

            // Copied to a final local so the anonymous accept listener can capture it.
            final RadioGroup radioGroup = rg;

            Button btnCancel = (Button) changeDeviceTypeDialog.findViewById(com.lordalin.es.miwifi.R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDeviceTypeDialog.dismiss();
                }
            });

            Button btnAccept = (Button) changeDeviceTypeDialog.findViewById(com.lordalin.es.miwifi.R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsManager.sendEvent("SW4CambiarTipo");

                    // The checked id is the values() index; e.g. id 3 selects
                    // DeviceType.values()[3].
                    deviceType = DeviceType.values()[radioGroup.getCheckedRadioButtonId()];
                    // The stored Devices entry is updated, its connection type is set to WIFI, and
                    // then the whole profile's device list is persisted. This order is needed so
                    // the saved data contains both changes.
                    Devices.getInstance().getDeviceByMac(device.getMac()).setDeviceType(deviceType);
                    Devices.getInstance().getDeviceByMac(device.getMac()).setConnectionType(ConnectionType.WIFI);
                    PreferencesStorage.persistStoredDevicesForFurrentProfile();

                    // The icon is redrawn only for devices that are not a base port; the type text
                    // is refreshed in every case.
                    if (!device.isBasePort()) {
                        evalDeviceGenericType(deviceType);
                    }
                    tvDeviceTypeContent.setText(deviceTypeReadable(DeviceType.values()[radioGroup.getCheckedRadioButtonId()]));

                    changeDeviceTypeDialog.dismiss();
                }
            });

            changeDeviceTypeDialog.show();
        }
    }

    /**
     * Same blocked guard as the type dialog. The edit box is prefilled with the name currently
     * shown, which may be the not-available text.
     */
    public void changeDeviceNameDialog(View v) {

        if(!device.isBlocked()) {

            AnalyticsManager.sendSimpleClickEvent("SW4UDeviceDetails", "SW4UInicioModificarNombre");

            final Dialog changeDeviceNameDialog = new Dialog(this, R.style.customDialogStyle);
            changeDeviceNameDialog.setContentView(com.lordalin.es.miwifi.R.layout.device_details_device_name_dialog);

            final EditText etName = (EditText) changeDeviceNameDialog.findViewById(com.lordalin.es.miwifi.R.id.editTextDeviceName);
            etName.setText(deviceName.getText().toString());

            etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;

                    // Enter, or the IME Done action, only hides the soft keyboard and consumes the
                    // event; the dialog stays open until a button is pressed.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)){
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });

            // Snapshot of the shown name, used on accept to detect whether anything changed.
            final String previous = deviceName.getText().toString();

            Button btnCancel = (Button) changeDeviceNameDialog.findViewById(com.lordalin.es.miwifi.R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDeviceNameDialog.dismiss();
                }
            });

            Button btnAccept = (Button) changeDeviceNameDialog.findViewById(com.lordalin.es.miwifi.R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves only when the text differs from the snapshot and is non-empty; e.g.
                    // previous "TV" and entry "" saves nothing, and the dialog just closes.
                    if (!previous.equals(etName.getText().toString())) {
                        if (etName.getText().length() > 0) {
                            // Writes the new hostname and a WIFI connection type to the Devices
                            // entry with this MAC, persists, logs the change, and only then
                            // updates the label on screen.
                            Devices.getInstance().getDeviceByMac(device.getMac()).setHostname(etName.getText().toString());
                            Devices.getInstance().getDeviceByMac(device.getMac()).setConnectionType(ConnectionType.WIFI);
                            PreferencesStorage.persistStoredDevicesForFurrentProfile();
                            Logtrust.log(Logtrust.Action.MODIFY_DEVICE_NAME, null);
                            AnalyticsManager.sendEvent("SW4ModificarNombre");
                            deviceName.setText(etName.getText().toString());
                        }
                    }
                    // Dismisses on every accept, whether or not a change was saved.
                    changeDeviceNameDialog.dismiss();
                }
            });
            changeDeviceNameDialog.show();
        }
    }

    /**
     * Opens a picker on external images; the chosen image comes back to onActivityResult under
     * REQUEST_GALLERY_IMAGE.
     */
    private void loadImageFromGallery() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        AnalyticsManager.sendEvent("SW4CambiarFoto");
        startActivityForResult(galleryIntent, REQUEST_GALLERY_IMAGE);
    }

    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE; otherwise nothing
     * happens and the user sees no message.
     */
    private void takeImageFromCamera () {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                try {

                    // The path goes into the field before the launch, because onActivityResult has
                    // no other way to find the file. EXTRA_OUTPUT tells the camera app to write
                    // the picture there.
                    pictureImagePath = ImageUtils.generateImgStorageLocation();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureImagePath)));

                    AnalyticsManager.sendEvent("SW4CambiarFoto");
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    Log.e("DeviceDetails", "Error taking img from camera", e);
                    Crashlytics.logException(e);
                }
            }

    }

    /**
     * Handles both image sources. A cancelled or failed result, or a different request code,
     * leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The camera returns no bitmap here; the picture is read back from the file that
            // EXTRA_OUTPUT pointed at. A missing file ends the flow quietly.
            File file = new File(pictureImagePath);
            if (file.exists()) {
                // Decoded through ImageUtils with 350 by 350 as the requested size, matching the
                // final stored photo size.
                Bitmap bitmap = ImageUtils.decodeFile(file.getAbsoluteFile(), 350, 350);
                showAndStoreImgPls(bitmap);
            }
        }
        else if (requestCode == REQUEST_GALLERY_IMAGE && resultCode == RESULT_OK && data != null) {
            // Let's read picked image data - its URI
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = { MediaStore.Images.Media.DATA };
            // The picked content URI is resolved to a filesystem path through the DATA column,
            // because decodeFile takes a File.
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);

            if (cursor != null) {
                int pathColumn = cursor.getColumnIndex(filePath[0]);
                // The path is null when the cursor has no row or lacks the column; the cursor is
                // closed before any return.
                String imagePath = cursor.moveToFirst() && pathColumn >= 0 ? cursor.getString(pathColumn) : null;
                cursor.close();
                if (imagePath == null) {
                    return;
                }
                // Decoded at 350x350, the same size as the final stored photo.
                Bitmap bitmap = ImageUtils.decodeFile(new File(imagePath), 350, 350);
                if (bitmap == null) {
                    return;
                }
                // Rotation is read from the picked URI, and only a positive angle rotates the
                // bitmap before it is shown and stored.
                int rotation = ImageUtils.getImageRotation(this, pickedImage);
                if (rotation > 0) {
                    bitmap = ImageUtils.rotate(bitmap,rotation);
                }
                showAndStoreImgPls(bitmap);
            }
        }
    }

    /**
     * Swaps the type icon for the circular photo, builds a 350 by 350 square, saves it, and
     * records its path on the Devices entry for this MAC before persisting.
     */
    private void showAndStoreImgPls(Bitmap photo) {
        Logtrust.log(Logtrust.Action.MODIFY_DEVICE_IMAGE, null);
        deviceImage.setVisibility(View.GONE);
        circularImg.setVisibility(View.VISIBLE);
        Bitmap photoResized;

        int wOrig = photo.getWidth();
        int hOrig = photo.getHeight();
        Bitmap photoCenterCropped;

        // Center-crops to a square on the shorter side. For 400x300: offset = (400 - 300) / 2 =
        // 50, giving a 300x300 crop from x = 50, which is then scaled to 350x350.
        if (wOrig == hOrig) {
            photoCenterCropped = Bitmap.createBitmap(photo, 0, 0, wOrig, hOrig);
		} else if (wOrig > hOrig) {
			// Height is minor dimension, Crop width:
			int offset = (wOrig - hOrig)/2;
			photoCenterCropped = Bitmap.createBitmap(photo, offset, 0, hOrig, hOrig);
		}else{
			// Width is minor dimension, Crop height:
			int offset = (hOrig - wOrig)/2;
			photoCenterCropped = Bitmap.createBitmap(photo, 0, offset, wOrig, wOrig);
		}

        // Scaled to exactly 350 by 350 with filtering off, so the square keeps its aspect ratio
        // only because the crop above made it square.
        photoResized = Bitmap.createScaledBitmap(photoCenterCropped, 350, 350, false);

        // ImageUtils.rotateImage is given pictureImagePath with the scaled bitmap, and its result
        // replaces photoResized before saving.
        photoResized = ImageUtils.rotateImage(pictureImagePath, photoResized);

        // The processed bitmap is saved to a new file through ImageUtils, and that returned path,
        // not the camera path, is what the device stores.
        String photoPath = ImageUtils.savePostprocessedImage(photoResized);
        circularImg.setImageBitmap(photoResized);
        Devices.getInstance().getDeviceByMac(device.getMac()).setPhoto(photoPath);
        // Persisting after setPhoto makes the new photo path part of the stored device list for
        // the current profile.
        PreferencesStorage.persistStoredDevicesForFurrentProfile();

        // Removes the file at pictureImagePath if one exists, after the processed copy has been
        // saved.
        File file = new File(pictureImagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resumes the camera or gallery flow that matches the request code, or opens the permission
     * explanation screen when access is refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent i;

        // An empty result array, which Android delivers when the request is interrupted, is only
        // logged.
        if (grantResults.length > 0) {

            switch (requestCode) {
                // Only the first result is checked, since this request asks for CAMERA alone.
                case REQUEST_CAMERA_PERMISSION:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The fields are set in both branches so the single analytics call after
                        // the if-else reports the outcome.
                        permissionType = "Camara";
                        permissionResult = "Concedido";

                        takeImageFromCamera();

                    } else {
                        permissionType = "Camara";
                        permissionResult = "Denegado";
                        AnalyticsManager.sendErrorEvent("permisoError", "SW4UDeviceDetails");

                        // A denial opens the permission explanation screen with the camera text
                        // and name as extras.
                        i = new Intent(this, PinkPermissionSplashScreen.class);
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_camera_photo_not_granted));
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_camera_name));
                        startActivity(i);
                    }

                    sendPermissionEventToAnalytics(permissionType, permissionResult);
                    break;

                case REQUEST_STORAGE_PERMISSION_FOR_CAMERA:

                    // This request asks for write and read storage, so fewer than two results ends
                    // handling without starting the camera.
                    if(grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        break;
                    }

                    // Both storage results must be granted before the camera starts; a single
                    // denial leads to the storage explanation screen.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED  &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        takeImageFromCamera();

                    } else {

                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        AnalyticsManager.sendErrorEvent("permisoError", "SW4UDeviceDetails");

                        i = new Intent(this, PinkPermissionSplashScreen.class);
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                        startActivity(i);

                    }

                    break;
                case REQUEST_STORAGE_PERMISSION_FOR_GALLERY:

                    // Same two-result rule as the camera storage case, but a grant resumes the
                    // gallery picker instead.
                    if(grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        break;
                    }

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED  &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        loadImageFromGallery();

                    } else {

                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        AnalyticsManager.sendErrorEvent("permisoError", "SW4UDeviceDetails");

                        i = new Intent(this, PinkPermissionSplashScreen.class);
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                        i.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                        startActivity(i);

                    }
                    break;

                // This request asks for camera, write storage and read storage together, so the
                // camera starts only when all results are granted.
                case REQUEST_CAMERA_AND_STORAGE_PERMISSION:

                    if(grantResults.length < 2) {
                        Log.e("PERMISSION", "Something weird about permissions");
                        break;
                    }

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED  &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                        sendPermissionEventToAnalytics("Memoria", "Concedido");
                        sendPermissionEventToAnalytics("Camara", "Concedido");

                        takeImageFromCamera();

                    } else {

                        AnalyticsManager.sendErrorEvent("permisoError", "SW4UDeviceDetails");
                        sendPermissionEventToAnalytics("Memoria", "Denegado");
                        sendPermissionEventToAnalytics("Camara", "Denegado");

                        i = new Intent(this, PinkPermissionSplashScreen.class);

                        // The first denied permission chooses the explanation; e.g. camera granted
                        // and write storage denied shows the storage text.
                        String unGrantedPermission = "";

                        for (int index = 0; index < grantResults.length; index++) {
                            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                                unGrantedPermission = permissions[index];
                                break;
                            }
                        }

                        switch (unGrantedPermission) {
                            case Manifest.permission.CAMERA:
                                i.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_camera_photo_not_granted));
                                i.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_camera_name));
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            // Write and read storage share one explanation, so either denial shows
                            // the same storage text.
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                i.putExtra(PinkPermissionSplashScreen.PERMISSION_EXPLAIN, getString(R.string.permission_storage_not_granted));
                                i.putExtra(PinkPermissionSplashScreen.PERMISSION, getString(R.string.permission_storage_name));
                                break;
                        }
                        startActivity(i);
                    }

                    break;

                default:
                    break;
            }
        }
        else {
            Log.e("PERMISSION", "LENGTH 0!!");
        }
    }

    /**
     * Stores the camera path so onCreate can restore it if the activity is recreated during
     * capture.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PICTURE_PATH_KEY, pictureImagePath);
    }

    /**
     * Sends permission outcomes under this screen's fixed analytics name, so callers pass only the
     * permission label and the result.
     */
    private void sendPermissionEventToAnalytics(String permissionType, String permissionResult){
        AnalyticsManager.sendPermissionEvent("SW4UDeviceDetails", permissionType, permissionResult);
    }

}
