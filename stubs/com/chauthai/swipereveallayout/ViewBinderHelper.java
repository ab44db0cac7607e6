// Stand-in for the swipe-reveal row layout library (com.chauthai.swipereveallayout), which no registry here serves.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open or closed state of recycled SwipeRevealLayout rows by an id of the row's data, and
 * with setOpenOnlyOne(true) closes the other rows when one opens.
 */
public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Ties the layout to the id (dropping the id it showed before) and shows the id's saved state.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        Iterator<SwipeRevealLayout> it = layouts.values().iterator();
        while (it.hasNext()) {
            if (it.next() == layout) {
                it.remove();
            }
        }
        layouts.put(id, layout);
        layout.helper = null;
        layout.boundId = id;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.helper = this;
    }

    void onOpened(SwipeRevealLayout layout) {
        if (openOnlyOne) {
            for (SwipeRevealLayout other : layouts.values()) {
                if (other != layout && other.opened) {
                    other.close(true);
                }
            }
            openIds.clear();
        }
        openIds.add(layout.boundId);
    }

    void onClosed(SwipeRevealLayout layout) {
        openIds.remove(layout.boundId);
    }
}
