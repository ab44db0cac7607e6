/*
 * Fills one Fing-mode device row from a MapDevice, enriched by a FingDevice lookup when one
 * succeeds. onBindViewHolder first resets the reused holder's texts, visibility and rotation.
 * showFingDeviceData then writes make, model and name, and copies some Fing data back into the
 * MapDevice. Next one icon is chosen: the stored photo, a TV icon, the router icon for the
 * gateway, or an icon picked by device type. Finally the user's own device is labelled and bind is
 * called so a tap opens the detail screen. equals and hashCode use the same API-level split as the
 * lookup: IP above Android 9 (P), MAC otherwise.
 */
package com.lordalin.es.miwifi.adapters.view_items;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.view_holders.DeviceFingViewHolder;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.lordalin.es.miwifi.util.DeviceUtils;
import com.lordalin.es.miwifi.util.ImageUtils;
import com.lordalin.es.miwifi.util.PermissionsUtil;

public class DeviceFingViewItem extends BaseViewItem<DeviceFingViewHolder>{

    /**
     * Used for string resources and for the storage-permission check.
     */
    private Activity context;
    /**
     * Binding changes this object (device type, ssid, hostname), so those changes remain in the
     * model after the row is drawn.
     */
    private MapDevice mapDevice;

    public DeviceFingViewItem(Activity context, MapDevice mapDevice){
        this.context = context;
        this.mapDevice = mapDevice;
    }

    @Override
    public DeviceFingViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DeviceFingViewHolder(parent, getLayoutId());
    }

    @Override
    public void onBindViewHolder(DeviceFingViewHolder viewHolder){
        String deviceNotAvailable = context.getResources().getString(R.string.device_not_available);

        // Stays null when the lookup finds nothing or throws. The row then shows only the
        // MapDevice's own hostname.
        FingDevice fingDevice = null;
        try{
            // Above API 28 the Fing lookup is keyed by IP, otherwise by MAC.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                fingDevice = FingService.getInstance().getFingIpInfoForDevice(mapDevice.getIp());
            else
                fingDevice = FingService.getInstance().getFingInfoForDevice(mapDevice.getMac());
        }catch(Exception e){

        }
        // A MAC equal to "NOMAC" is treated the same as a null one, so the not-available string is
        // shown.
        viewHolder.deviceConnection.setText(mapDevice.getMac() != null && !mapDevice.getMac().equals("NOMAC") ? mapDevice.getMac() : deviceNotAvailable);
        // These resets are needed because holders are recycled. Later steps only set text when
        // they have a value, so without the resets another device's make or model could remain on
        // the row.
        viewHolder.yourDevice.setText("");
        viewHolder.yourDevice.setVisibility(View.VISIBLE);
        viewHolder.newDevice.setVisibility(View.VISIBLE);
        viewHolder.newDevice.setText("");
        String type = "";
        if (fingDevice != null) {
            showFingDeviceData(viewHolder, fingDevice);
            // type falls back to "" rather than null, because the later switch on type would throw
            // NullPointerException on a null String.
            type = fingDevice.getBestType() != null ? fingDevice.getBestType() : "";
            // Only devices with an UNKNOWN connection type have their device type guessed from
            // Fing. This happens before the icon switch, so the guessed type decides the icon.
            if (mapDevice.getConnectionType() == ConnectionType.UNKNOWN) {
                if (type != null && type.length() > 0) {
                    mapDevice.setDeviceType(DeviceUtils.matchFingDeviceType(type));
                }
            }
        }
        else {
            viewHolder.deviceName.setText(mapDevice.getHostname());
        }

        // All icon views are hidden and the rotation is cleared first, since some branches below
        // rotate the FAB image by 90 degrees.
        viewHolder.imgCirclePhoto.setVisibility(View.GONE);
        viewHolder.imgMockFAB.setVisibility(View.GONE);
        viewHolder.imgMockFull.setVisibility(View.GONE);
        viewHolder.imgMockFAB.setRotation(0);
        // The stored photo is used only when it is non-empty and READ_EXTERNAL_STORAGE is granted.
        // Otherwise an icon is chosen.
        if(mapDevice.getPhoto() != null && !mapDevice.getPhoto().isEmpty() && PermissionsUtil.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)){
            viewHolder.imgCirclePhoto.setVisibility(View.VISIBLE);
            viewHolder.imgCirclePhoto.setImageBitmap(ImageUtils.getBitmap(mapDevice.getPhoto()));
        }else{
            // This check comes before the gateway and type checks, so a device matched by
            // guessIsDesco always shows the TV icon.
            if (NetworkServicesAccess.guessIsDesco(mapDevice.getMac(), mapDevice.getIp())) {
                viewHolder.imgMockFull.setVisibility(View.GONE);
                viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                viewHolder.imgMockFAB.setImageResource(R.drawable.tv);
            } else if (mapDevice.getIp() != null && mapDevice.getIp().equalsIgnoreCase(NetworkServicesAccess.getCurrentGatewayIp())){
                viewHolder.yourDevice.setText(context.getResources().getString(R.string.fing_mode_router_name));
                viewHolder.imgMockFull.setVisibility(View.VISIBLE);
                viewHolder.imgMockFull.setImageResource(R.drawable.router);
            } else {
                // The full-size image is shown first. Most cases below switch to the smaller FAB
                // image instead.
                viewHolder.imgMockFull.setVisibility(View.VISIBLE);

                switch (mapDevice.getDeviceType().getGenericDeviceType()) {
                    case PHONE:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        // Within the PHONE group, TABLET has its own icon and SMARTWATCH shows the
                        // settings icon rotated 90 degrees; every other phone shows the phone
                        // icon.
                        if (mapDevice.getDeviceType().equals(DeviceType.TABLET)) {
                            viewHolder.imgMockFAB.setImageResource(R.drawable.tablet);
                        } else {
                            if (mapDevice.getDeviceType().equals(DeviceType.SMARTWATCH)){
                                viewHolder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                                viewHolder.imgMockFAB.setRotation(90);
                            }
                            else viewHolder.imgMockFAB.setImageResource(R.drawable.phone);
                        }
                        break;
                    case TV:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        viewHolder.imgMockFAB.setImageResource(R.drawable.tv);
                        break;
                    case COMPUTER:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        // Within the COMPUTER group, LAPTOP has its own icon, NAS shows the
                        // rotated settings icon, and everything else shows the PC icon.
                        if (mapDevice.getDeviceType().equals(DeviceType.LAPTOP)) {
                            viewHolder.imgMockFAB.setImageResource(R.drawable.computer);
                        } else {
                            if (mapDevice.getDeviceType().equals(DeviceType.NAS)){
                                viewHolder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                                viewHolder.imgMockFAB.setRotation(90);
                            }
                            else viewHolder.imgMockFAB.setImageResource(R.drawable.pc);
                        }
                        break;
                    case OTHER:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        // For the OTHER group the specific type chooses the icon. Types not listed
                        // here fall through to the Fing type string.
                        switch (mapDevice.getDeviceType()) {
                            case PRINTER:
                                viewHolder.imgMockFAB.setImageResource(R.drawable.printer);
                                break;
                            case SPEAKER:
                                viewHolder.imgMockFAB.setImageResource(R.drawable.speaker);
                                break;
                            case PHONE:
                                viewHolder.imgMockFAB.setImageResource(R.drawable.phone);
                                break;
                            case BLIND:
                            case LIGHTS:
                            case SECURITY_CAMERA:
                            case THERMOSTAT:
                            case REFRIGERATOR:
                            case WASHING_MACHINE:
                            case ALARM:
                                viewHolder.imgMockFAB.setImageResource(R.drawable.domotics);
                                break;
                            default:
                                // The match is case-sensitive. For example, Fing type "ROUTER"
                                // switches back to the full router image and "WIFI" uses the port
                                // icon. Anything else, including "" when there was no Fing data,
                                // gets the rotated settings icon.
                                switch (type) {
                                    case "ROUTER":
                                        viewHolder.imgMockFull.setVisibility(View.VISIBLE);
                                        viewHolder.imgMockFAB.setVisibility(View.GONE);
                                        viewHolder.imgMockFull.setImageResource(R.drawable.router);
                                        break;
                                    case "WIFI":
                                        viewHolder.imgMockFAB.setImageResource(R.drawable.port);
                                        break;
                                    default:
                                        viewHolder.imgMockFAB.setImageResource(R.drawable.ic_action_settings_white);
                                        viewHolder.imgMockFAB.setRotation(90);
                                        break;
                                }
                                break;
                        }
                        break;
                    case VIDEOGAMES:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        viewHolder.imgMockFAB.setImageResource(R.drawable.videogames);
                        break;
                    case DOMOTIC:
                        viewHolder.imgMockFull.setVisibility(View.GONE);
                        viewHolder.imgMockFAB.setVisibility(View.VISIBLE);
                        viewHolder.imgMockFAB.setImageResource(R.drawable.domotics);
                        break;
                }
            }
        }


        if(mapDevice.isBlocked()){
            MyWifiApplication.getCurrentProfile().isModeWithoutHgu();
        }else{
            // Only unblocked devices are checked against this phone's MAC. A match replaces any
            // model or router text already in yourDevice.
            if(NetworkServicesAccess.isThisDevice(mapDevice.getMac())){
                viewHolder.yourDevice.setText(context.getResources().getString(R.string.your_device));
            }
        }

        // bind runs last so the tap carries the device after the hostname, type and ssid updates
        // above.
        viewHolder.bind(mapDevice);
    }

    /**
     * Each value is written only when it is non-null. This relies on the resets in
     * onBindViewHolder so that missing values leave blank text.
     */
    private void showFingDeviceData(DeviceFingViewHolder holder, FingDevice fingDevice) {
        if (fingDevice.getBestMake() != null) {
            holder.newDevice.setText(fingDevice.getBestMake());
        }
        if (fingDevice.getBestModel() != null) {
            holder.yourDevice.setText(fingDevice.getBestModel());
        }
        if (fingDevice.getVendor() != null) {
            // The Fing vendor is stored in the device's ssid field.
            mapDevice.setSsid(fingDevice.getVendor());
        }
        // For UNKNOWN connections, the Fing best name becomes the hostname. Without one, the
        // hostname becomes the not-available string and the row shows the IP, or the MAC when the
        // IP is null. Other connection types keep and show their own hostname.
        if (mapDevice.getConnectionType() == ConnectionType.UNKNOWN) {
            if (fingDevice.getBestName() != null) {
                mapDevice.setHostname(fingDevice.getBestName());
                holder.deviceName.setText(fingDevice.getBestName());
            }
            else {
                mapDevice.setHostname(MyWifiApplication.getAppContext().getString(R.string.device_not_available));
                if (mapDevice.getIp() == null) {
                    holder.deviceName.setText(mapDevice.getMac());
                } else {
                    holder.deviceName.setText(mapDevice.getIp());
                }
            }
        }
        else {
            holder.deviceName.setText(mapDevice.getHostname());
        }
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceFingViewItem that = (DeviceFingViewItem) o;
        // Two items are equal when they are the same class and share the lookup key for this API
        // level: IP above API 28, MAC otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            return mapDevice.getIp().equals(that.mapDevice.getIp());
        else
            return mapDevice.getMac().equals(that.mapDevice.getMac());
    }

    @Override
    public int hashCode () {
        // This uses the same key as equals, so equal items hash equally, as hash-based collections
        // require.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            return mapDevice.getIp().hashCode();
        else
            return mapDevice.getMac().hashCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_connected_map_device;
    }
}
