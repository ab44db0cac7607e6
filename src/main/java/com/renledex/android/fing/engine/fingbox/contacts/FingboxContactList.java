/*
 * Holds a contact list together with the timestamp of its last change, and is Serializable so the
 * two can be passed or stored as one object.
 */
package com.renledex.android.fing.engine.fingbox.contacts;

import java.io.Serializable;
import java.util.List;

public class FingboxContactList implements Serializable {

    private long lastChangeTimestamp;
    private List<FingboxContact> contacts;

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through this
     * object and its toString.
     */
    public FingboxContactList(long lastChangeTimestamp, List<FingboxContact> contacts) {
        this.lastChangeTimestamp = lastChangeTimestamp;
        this.contacts = contacts;
    }

    public long getLastChangeTimestamp() {
        return lastChangeTimestamp;
    }

    @Override
    public String toString() {
        return "FingboxContactList{" +
                "lastChangeTimestamp=" + lastChangeTimestamp +
                ", contacts=" + contacts +
                '}';
    }
}
