/*
 * Supplies a two-page pager of device lists, with connected devices at position 0 and blocked
 * devices otherwise, and builds custom tab views that show each tab's device count. Counts are
 * read from the Devices singleton each time a tab view is built, so they reflect the filter's
 * result at that moment.
 */
package com.lordalin.es.miwifi.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.fragments.TabBlockedFragment;
import com.lordalin.es.miwifi.fragments.TabConnectedFragment;
import com.lordalin.es.miwifi.logic.Devices;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context ctx;
    private boolean offlineMode = false;

    public ViewPagerAdapter(FragmentManager fm, Context ctx) {
        this(fm, ctx, false);
    }

    public ViewPagerAdapter(FragmentManager fm, Context ctx, boolean offlineMode) {
        super(fm);
        this.ctx = ctx;
        this.offlineMode = offlineMode;
    }

    /**
     * Any position other than 0 yields the blocked tab, and each call creates a new fragment.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TabConnectedFragment();
        }
        return new TabBlockedFragment();
    }



    /**
     * There are always two pages: the connected tab and the blocked tab.
     */
    @Override
    public int getCount() {
        return 2;
    }

    /**
     * This is the count shown on tab 1, from the device filter with only the last flag set.
     */
    private int getBlockedCount() {
        return Devices.getInstance().filterDevicesByWhatYouWant(null,
                null,
                false,
                false,
                false,
                true).size();
    }

    /**
     * Counts devices with only the fifth flag set; this feeds tab 0.
     */
    public int getConnectedCount() {
        return Devices.getInstance().filterDevicesByWhatYouWant(null,
                null,
                false,
                false,
                true,
                false).size();
    }

    public View getTabView (int position) {
        View tabView;

        // Inflated with no parent, so attributes on the layout root that depend on a parent are
        // not applied.
        tabView = LayoutInflater.from(this.ctx).inflate(R.layout.custom_tab, null);
        TextView textView1 = tabView.findViewById(R.id.tab_text1);
        TextView textView2 = tabView.findViewById(R.id.tab_text2);

        // Tab 0 is marked selected and its count greyed. Tab 1 uses the blocked count both to pick
        // the plural form and as its argument. Any other position returns the layout unfilled.
        if (position == 0) {
            textView1.setTextColor(Color.parseColor("#b4b4b4"));
            textView1.setText(ViewPagerAdapter.this.getConnectedCount() + " ");
            textView2.setText(this.ctx.getResources().getString(R.string.connected_caps));
            tabView.setSelected(true);
        } else if (position == 1) {
            // getBlockedCount runs the filter again on each of its three calls here.
            textView1.setText(ViewPagerAdapter.this.getBlockedCount() + " ");
            textView2.setText(this.ctx.getResources().getQuantityString(R.plurals.blocked_devices_word_plural_no_parameter,
                    getBlockedCount(),
                    getBlockedCount()));
        }
        return tabView;
    }

}
