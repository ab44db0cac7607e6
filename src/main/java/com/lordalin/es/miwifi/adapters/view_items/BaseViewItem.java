/*
 * One list entry that knows its layout id, how to build a matching holder and how to fill that
 * holder. The type parameter ties each item to its holder class.
 */
package com.lordalin.es.miwifi.adapters.view_items;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.lordalin.es.miwifi.adapters.view_holders.BaseViewHolder;

public abstract class BaseViewItem<ViewHolder extends BaseViewHolder> {
    /**
     * Built from the runtime subclass name, so in a DeviceFingViewItem the tag is
     * "DeviceFingViewItem".
     */
    final protected String LOG_TAG = getClass().getSimpleName();

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    @LayoutRes
    public abstract int getLayoutId();
}
