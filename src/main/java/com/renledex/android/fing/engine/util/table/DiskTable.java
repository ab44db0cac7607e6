package com.renledex.android.fing.engine.util.table;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A key-value table kept in a text file, one record per line (see RecordReader); lines that are
 * empty or start with '#' are skipped. A cached table reads the file once, at its first lookup;
 * otherwise every lookup scans the file. A file that can't be read holds no entries.
 */
public class DiskTable<K, V> {

    private final String path;
    private final EntryReader<K, V> reader;
    private final boolean cached;
    private Map<K, TableEntry<K, V>> entries;

    public DiskTable(String path, EntryReader<K, V> reader, boolean cached) {
        this.path = path;
        this.reader = reader;
        this.cached = cached;
    }

    public synchronized LookupResult<K, V> lookup(K key) {
        if (cached) {
            if (entries == null) {
                entries = new HashMap<K, TableEntry<K, V>>();
                scan(null);
            }
            return new LookupResult<K, V>(entries.get(key));
        }
        return new LookupResult<K, V>(scan(key));
    }

    /** Reads the file up to the key's entry, or whole into the cache when key is null. */
    private TableEntry<K, V> scan(K key) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                TableEntry<K, V> entry = reader.readEntry(new RecordReader(line));
                if (key == null) {
                    entries.put(entry.getKey(), entry);
                } else if (key.equals(entry.getKey())) {
                    return entry;
                }
            }
        } catch (IOException e) {
            // no file, no entries
        }
        return null;
    }
}
