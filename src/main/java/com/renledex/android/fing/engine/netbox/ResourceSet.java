/*
 * Versioned list of ResourceEntry objects, looked up by entry name. diff compares two sets, first
 * by the set version and then entry by entry, and sorts the differences into caller-supplied
 * lists.
 */
package com.renledex.android.fing.engine.netbox;

import java.util.ArrayList;
import java.util.List;

public class ResourceSet {

    private long version;
    private List<ResourceEntry> entries;

    public ResourceSet(long version, List<ResourceEntry> entries) {
        this.version = version;
        this.entries = entries;
    }

    /**
     * Each entry is copied into a new ResourceEntry, but each copy still shares its addresses list
     * with the original.
     */
    public ResourceSet copy() {
        List<ResourceEntry> entriesCopy = new ArrayList<ResourceEntry>(entries.size());
        for (ResourceEntry entry : entries) {
            entriesCopy.add(new ResourceEntry(entry));
        }
        return new ResourceSet(version, entriesCopy);
    }

    /**
     * Linear scan that returns the first entry with an equal name, so with duplicate names the
     * earliest one wins. An entry with a null name throws.
     */
    public ResourceEntry findEntry(String name) {
        for (ResourceEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void addEntry(ResourceEntry entry) {
        entries.add(entry);
    }

    /**
     * Returns false without touching the lists when the two set versions are equal. Otherwise it
     * appends to the caller's lists without clearing them. A name found only here goes to
     * deleteList, a name found only in another goes to addList, and a name in both with different
     * entry versions adds another's entry to changeList. Example: this set holds {a:1, b:1},
     * another holds {a:2, c:1}; then changeList gets a:2, deleteList gets b and addList gets c.
     */
    public boolean diff(ResourceSet another, List<ResourceEntry> addList, List<ResourceEntry> changeList, List<ResourceEntry> deleteList) {
        if (getVersion() == another.getVersion()) {
            return false;
        }
        for (ResourceEntry entry : getEntries()) {
            ResourceEntry e = another.findEntry(entry.getName());
            if (e == null) {
                deleteList.add(entry);
            } else if (e.getVersion() != entry.getVersion()) {
                changeList.add(e);
            }
        }
        for (ResourceEntry e : another.getEntries()) {
            if (findEntry(e.getName()) == null) {
                addList.add(e);
            }
        }
        return true;
    }

    /**
     * Returns the first entry whose modified flag is set, or null if none is.
     */
    public ResourceEntry findDefaultEntry() {
        for (ResourceEntry entry : entries) {
            if (entry.isModified()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with a matching name. Nothing happens if there is no match.
     */
    public void removeEntry(ResourceEntry entry) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getName().equals(entry.getName())) {
                entries.remove(i);
                return;
            }
        }
    }

    public List<ResourceEntry> getEntries() {
        return entries;
    }

    /**
     * Swaps in the new entry at the same position. Nothing happens when no entry has that name, so
     * this never adds an entry.
     */
    public void replaceEntry(ResourceEntry entry) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getName().equals(entry.getName())) {
                entries.set(i, entry);
                return;
            }
        }
    }

    public long getVersion() {
        return version;
    }

    public boolean hasDefaultEntry() {
        return findDefaultEntry() != null;
    }

    @Override
    public String toString() {
        return "MR[" + version + "," + entries.size() + "]";
    }
}
