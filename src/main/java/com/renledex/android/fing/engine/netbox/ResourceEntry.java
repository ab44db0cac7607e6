/*
 * Named, versioned entry with a modified flag. Versions at the top of the long range mark
 * deletion, and bumpVersion moves an entry into that range. ResourceSet uses names to match
 * entries and versions to detect changes.
 */
package com.renledex.android.fing.engine.netbox;

import com.renledex.android.fing.engine.net.HardwareAddress;

import java.util.List;

public class ResourceEntry {

    private long version;
    private String name;
    private boolean modified;
    private List<HardwareAddress> addresses;
    private String description;

    /**
     * Shallow copy: the new entry shares the same addresses list object.
     */
    public ResourceEntry(ResourceEntry entry) {
        this.version = entry.version;
        this.name = entry.name;
        this.modified = entry.modified;
        this.addresses = entry.addresses;
        this.description = entry.description;
    }

    public ResourceEntry(long version, String name, boolean modified, List<HardwareAddress> addresses, String description) {
        this.version = version;
        this.name = name;
        this.modified = modified;
        this.addresses = addresses;
        this.description = description;
    }

    public List<HardwareAddress> getAddresses() {
        return addresses;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddresses(List<HardwareAddress> addresses) {
        this.addresses = addresses;
    }

    /**
     * Compares only name, version and the modified flag; addresses and description are not
     * compared. A null name throws a NullPointerException.
     */
    public boolean isSameAs(ResourceEntry entry) {
        return name.equals(entry.getName()) && version == entry.getVersion() && modified == entry.isModified();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Copies only modified and version. Name, addresses and description stay as they were.
     */
    public void updateFrom(ResourceEntry entry) {
        this.modified = entry.modified;
        this.version = entry.version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    // versions at or above this threshold mark a deleted entry
    public boolean isDeleted() {
        // The threshold equals Long.MAX_VALUE minus 1000.
        return version >= 9223372036854774807L;
    }

    /**
     * True when either the modified flag is set or the version is in the deletion range checked by
     * isDeleted.
     */
    public boolean isModifiedOrDeleted() {
        return modified || version >= 9223372036854774807L;
    }

    public boolean isModified() {
        return modified;
    }

    public void markModified() {
        modified = true;
    }

    /**
     * Clears modified, raises the version to the threshold if it is below it, then adds one.
     * Version 5 becomes 9223372036854774808, so isDeleted turns true. A later bump adds one more,
     * leaving room for 1000 increments before Long.MAX_VALUE.
     */
    public void bumpVersion() {
        modified = false;
        if (version < 9223372036854774807L) {
            version = 9223372036854774807L;
        }
        version++;
    }

    public void clearModified() {
        modified = false;
    }

    @Override
    public String toString() {
        return "[" + name + ":" + version + (modified ? " (CHANGED)" : "") + "]";
    }
}
