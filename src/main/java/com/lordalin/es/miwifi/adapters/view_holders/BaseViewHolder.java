/*
 * Base holder that inflates its own row view from a layout id before passing it to
 * RecyclerView.ViewHolder.
 */
package com.lordalin.es.miwifi.adapters.view_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder (ViewGroup parent, @LayoutRes int layoutId) {
        super(BaseViewHolder.getInflatedView(parent, layoutId));
    }

    /**
     * This must be static because it runs inside the super(...) call, before the instance exists.
     * attachToRoot is false so the parent supplies LayoutParams while RecyclerView attaches the
     * view itself.
     */
    protected static View getInflatedView (ViewGroup parent, @LayoutRes int layoutId) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);
    }
}
