/*
 * Holds the views of one row in the swipeable device list and passes long presses on the whole row
 * to an optional Callback. The constructor finds each child view by id and registers the holder
 * itself as the row's long-click listener. Callers therefore only need setListener, and passing
 * null turns the forwarding off.
 */
package com.lordalin.es.miwifi.adapters.view_holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lordalin.es.miwifi.R;

import customViews.TextViewMovistarRegular;

public class DeviceViewHolder extends BaseViewHolder implements View.OnLongClickListener {

    public TextView deviceName, deviceConnection, newDevice, yourDevice;
    public ImageView imgCirclePhoto;
    public ImageView imgMockFAB;
    public SwipeRevealLayout swipeLayout;
    public View notBlockable;
    public View blockLayout;
    public View deviceLayout;

    public TextViewMovistarRegular blockText;

    /**
     * Stays null until setListener is called. While it is null, long presses are reported as not
     * handled.
     */
    private Callback mListener;

    public interface Callback {
        boolean onLongClick (View view);
    }


    public DeviceViewHolder (ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        deviceName = (TextView) ((View)itemView).findViewById(R.id.tvDeviceName);
        imgCirclePhoto = (ImageView) ((View)itemView).findViewById(R.id.imgCirclePhoto);
        imgMockFAB = (ImageView) ((View)itemView).findViewById(R.id.imgMockFAB);
        deviceConnection = itemView.findViewById(R.id.tvDeviceConnection);
        newDevice = itemView.findViewById(R.id.tvNewDevice);
        yourDevice = itemView.findViewById(R.id.tvYourDevice);
        swipeLayout = itemView.findViewById(R.id.swipeLayout);
        blockLayout = itemView.findViewById(R.id.blockLayout);
        deviceLayout = itemView.findViewById(R.id.deviceLayout);
        notBlockable = itemView.findViewById(R.id.notBlockable);
        blockText = itemView.findViewById(R.id.blockText);
        // Registered once here. Later rebinding changes only mListener, not this registration.
        itemView.setOnLongClickListener(this);
    }

    public void setListener(@Nullable Callback newListener) {
        mListener = newListener;
    }

    @Override
    public boolean onLongClick(View view) {
        if (mListener != null) {
            // The callback always receives itemView, the row root. Its return value decides
            // whether the long press is consumed.
            return mListener.onLongClick(itemView);
        }
        // Returning false lets the system carry on with its normal long-press handling.
        return false;
    }
}
