/*
 * Holds the views of one device row in the Fing-mode list and makes a tap on the row open the
 * device detail screen. The constructor looks up each child view once by id. bind must then be
 * called for every MapDevice shown in this holder. Each call replaces the click listener, so a
 * recycled holder always opens the device it was last bound to.
 */
package com.lordalin.es.miwifi.adapters.view_holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.FingDeviceDetails;
import com.lordalin.es.miwifi.activities.FingModeActivity;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.router.models.MapDevice;

import customViews.TextViewMovistarRegular;

public class DeviceFingViewHolder extends BaseViewHolder{
    /**
     * The screen name is read once per holder and used as the analytics screen for every tap.
     */
    private String screenName = FingModeActivity.getScreenName();

    public ImageView imgUnlockable;

    public RelativeLayout deviceLayout;

    public TextView deviceName, deviceConnection, newDevice, yourDevice;

    public ImageView imgCirclePhoto;

    public ImageView imgMockFAB;
    public ImageView imgMockFull;

    public TextViewMovistarRegular blockText;

    public DeviceFingViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        // The row container is the view with the swipeLayout id.
        deviceLayout = itemView.findViewById(R.id.swipeLayout);
        deviceName = itemView.findViewById(R.id.tvDeviceName);
        imgCirclePhoto = itemView.findViewById(R.id.imgCirclePhoto);
        imgMockFAB = itemView.findViewById(R.id.imgMockFAB);
        imgMockFull = itemView.findViewById(R.id.imgMockFull);
        deviceConnection = itemView.findViewById(R.id.tvDeviceConnection);
        newDevice = itemView.findViewById(R.id.tvNewDevice);
        yourDevice = itemView.findViewById(R.id.tvYourDevice);
        blockText = itemView.findViewById(R.id.blockText);

    }

    public void bind(MapDevice mapDevice){
        // A new listener is set on each bind. It captures mapDevice, so the older listener and its
        // device are dropped.
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = (itemView.getContext());
                AnalyticsManager.sendSimpleClickEvent(screenName, "SW4UDeviceDetails");
                Intent myIntent = new Intent(context, FingDeviceDetails.class);
                // This flag lets startActivity succeed even when the item view's context is not an
                // Activity.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The device travels to the detail screen as an intent extra under
                // FingDeviceDetails.DEVICE_KEY.
                myIntent.putExtra(FingDeviceDetails.DEVICE_KEY, mapDevice);
                context.startActivity(myIntent);
            }
        });
    }

}
