/*
 * Extracts a bundled vendor database from the app's raw resources into the cache directory, then
 * maps hardware addresses to vendor strings through a disk table. init must run before
 * lookupVendor, which uses cache with no null check. A version file beside the database records
 * which app version wrote the copy, so extraction runs once per app version.
 */
package com.renledex.android.fing.engine.vendordb;

import com.renledex.android.engine.R;
import com.renledex.android.fing.engine.AppInfo;
import com.renledex.android.fing.engine.net.HardwareAddress;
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

public class EthVendorDatabase implements VendorDatabase {

    /**
     * Assigned only at the end of init.
     */
    DiskTable<String, String> cache;

    @Override
    public void init(VendorDatabaseContext context) {
        File verFile = new File(context.context.getCacheDir(), "EthVendorDB.ver");
        File dbFile = new File(context.context.getCacheDir(), "EthVendorDB.O1");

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
            // swallowed, and the table is still opened afterwards.
            try {
                copyStream(
                        context.context.getResources().openRawResource(R.raw.eth_vendor_db),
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
        cache = new DiskTable<String, String>(
                dbFile.getAbsolutePath(), new VendorEntryLoader(), true);
    }

    /**
     * The table key comes from the address's getVendorKey. A key the table lacks returns null, not
     * an exception.
     */
    @Override
    public String lookupVendor(HardwareAddress macAddress) {
        LookupResult<String, String> b = cache.lookup(macAddress.getVendorKey());
        return b.isPresent() ? b.get() : null;
    }

    @Override
    public void close() {
        // NOP
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or -1. Both streams are closed even if
     * copying throws.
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
     * Each record is read as two strings, in order: the vendor key, then the vendor value. The
     * read order must match the record layout on disk.
     */
    private static final class VendorEntryLoader implements EntryReader<String, String> {
        @Override
        public TableEntry<String, String> readEntry(RecordReader reader) {
            String k = reader.readString();
            String entry = reader.readString();
            return TableEntry.of(k, entry);
        }
    }
}
