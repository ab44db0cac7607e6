/*
 * Extracts a bundled device database from the app's raw resources into the cache directory, then
 * answers device lookups from it through a disk table. init must run before any lookup, because
 * cache stays null until then, and isReady reports exactly that. A version file beside the
 * database records which app version wrote the copy, so extraction runs once per app version.
 * lookupDevice tries a code-based key first and falls back to a model-based key, both in the same
 * table.
 */
package com.renledex.android.fing.engine.devicedb;

import com.renledex.android.engine.R;
import com.renledex.android.fing.engine.AppInfo;
import com.renledex.android.fing.engine.util.table.DiskTable;
import com.renledex.android.fing.engine.util.table.EntryReader;
import com.renledex.android.fing.engine.util.table.LookupResult;
import com.renledex.android.fing.engine.util.table.RecordReader;
import com.renledex.android.fing.engine.util.table.TableEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class AndroidDeviceDatabase implements DeviceDatabase {

    /**
     * Assigned only at the end of init; lookupCached dereferences it with no null check.
     */
    DiskTable<String, DeviceEntry> cache;

    @Override
    public void init(DeviceDatabaseContext context) {
        File verFile = new File(context.context.getCacheDir(), "AndroidDeviceDB.ver");
        File dbFile = new File(context.context.getCacheDir(), "AndroidDeviceDB.O1");

        // re-extract the bundled database unless the cached copy was written by this app version
        boolean copy = true;
        // If either file is missing, the copy always runs.
        if (verFile.exists() && dbFile.exists()) {
            Properties p = new Properties();
            // A failed read leaves p empty, so getProperty returns null and the copy runs.
            try {
                try (InputStream vin = new FileInputStream(verFile)) {
                    p.load(vin);
                }
            } catch (IOException e) {
                // ignore
            }
            String fVersion = p.getProperty("FingVersion");
            if (fVersion != null && fVersion.equals(AppInfo.getVersion())) {
                copy = false;
            }
        }

        if (copy) {
            // The database is written before the version file, so if the copy is cut off, no
            // matching version is on disk and the next init extracts again. IOExceptions are
            // swallowed, and init still opens the table at dbFile's path.
            try {
                copyStream(
                        context.context.getResources().openRawResource(R.raw.android_devices_db),
                        new FileOutputStream(dbFile));

                Properties p = new Properties();
                p.setProperty("FingVersion", AppInfo.getVersion());
                OutputStream in = new FileOutputStream(verFile);
                p.store(in, "meta model");
                in.close();

            } catch (IOException e) {
                // ignore
            }
        }
        cache = new DiskTable<String, DeviceEntry>(
                dbFile.getAbsolutePath(), new DeviceEntryLoader(),true);
    }

    /**
     * The "c:" and "m:" prefixes keep code keys and model keys apart in one table: code "X1" is
     * looked up as "c:X1", and model "X1" as "m:X1". A code miss falls through to the model. If
     * both arguments are null, the result is null.
     */
    @Override
    public DeviceEntry lookupDevice(String androidCode, String model) {
        if (androidCode != null) {
            DeviceEntry entry = lookupCached("c:" + androidCode);
            if (entry != null) {
                return entry;
            }
        }
        if (model != null) {
            return lookupCached("m:" + model);
        }
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean isReady() {
        return cache != null;
    }

    /**
     * Turns the table's LookupResult into a nullable value.
     */
    private DeviceEntry lookupCached(String key) {
        LookupResult<String, DeviceEntry> b = cache.lookup(key);
        return b.isPresent() ? b.get() : null;
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or -1. The try-with-resources closes both
     * streams, even when a read or write throws.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        try (in; out) {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Each record is read as four strings, in order: the key, then the three DeviceEntry
     * constructor arguments. The read order must match the record layout on disk.
     */
    private static final class DeviceEntryLoader implements EntryReader<String, DeviceEntry> {
        @Override
        public TableEntry<String, DeviceEntry> readEntry(RecordReader reader) {
            String k = reader.readString();
            DeviceEntry entry = new DeviceEntry(reader.readString(), reader.readString(), reader.readString());
            return TableEntry.of(k, entry);
        }
    }
}
