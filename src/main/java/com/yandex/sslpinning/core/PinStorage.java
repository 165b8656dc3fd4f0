/*
 * Stores each pin set under a "pins." key as one comma-joined string, next to a last_update
 * timestamp; reads split that string back into a set. Every change rewrites the whole file through
 * a temporary file and a rename. All operations are synchronized, so one instance can be shared
 * across threads.
 */
package com.yandex.sslpinning.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Named pin sets and the time of the last full update, kept in a properties file (in memory only
 * when the file is null). A write that fails leaves the values in memory.
 */
class PinStorage {
    private static final String PINS_PREFIX = "pins.";
    private static final String LAST_UPDATE = "last_update";

    private final File file;
    private final Properties properties = new Properties();

    PinStorage(File file) {
        this.file = file;
        // A file that does not exist simply leaves the storage empty.
        if (file != null && file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException | IllegalArgumentException e) {
                properties.clear();
            }
        }
    }

    /** Replaces the pins under the key and counts as an update. */
    synchronized void putPins(String key, String[] pins) {
        // Duplicate entries in the array collapse into a single pin.
        putPins(key, new HashSet<>(Arrays.asList(pins)));
    }

    synchronized void putPins(String key, Set<String> pins) {
        // Pins must not contain commas, because commas separate them; for example, {"a","b"} is
        // stored as "a,b" in set order.
        properties.setProperty(PINS_PREFIX + key, join(pins));
        properties.setProperty(LAST_UPDATE, Long.toString(System.currentTimeMillis()));
        save();
    }

    /** Returns false when the pin was there already. */
    synchronized boolean addPin(String key, String pin) {
        Set<String> pins = getPins(key);
        if (pins == null) {
            pins = new HashSet<>();
        }
        // Adding a pin does not touch last_update, so it never makes a stale list look fresh.
        if (!pins.add(pin)) {
            return false;
        }
        properties.setProperty(PINS_PREFIX + key, join(pins));
        save();
        return true;
    }

    /** A copy of the pins under the key, or null when none were stored. */
    synchronized Set<String> getPins(String key) {
        String value = properties.getProperty(PINS_PREFIX + key);
        if (value == null) {
            return null;
        }
        Set<String> pins = new HashSet<>();
        for (String pin : value.split(",")) {
            // Skips the empty piece that an empty stored set produces, so an empty set reads back
            // as empty, not as null.
            if (!pin.isEmpty()) {
                pins.add(pin);
            }
        }
        return pins;
    }

    /** Milliseconds since the epoch; 0 when never updated or invalidated. */
    synchronized long getLastUpdate() {
        try {
            return Long.parseLong(properties.getProperty(LAST_UPDATE, "0"));
        } catch (NumberFormatException e) {
            // A corrupt timestamp reads as 0, which any positive cache duration treats as out of
            // date.
            return 0;
        }
    }

    /** Keeps the pins but marks them out of date. */
    synchronized void invalidate() {
        properties.remove(LAST_UPDATE);
        save();
    }

    private static String join(Set<String> pins) {
        StringBuilder sb = new StringBuilder();
        for (String pin : pins) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(pin);
        }
        return sb.toString();
    }

    private void save() {
        if (file == null) {
            return;
        }
        // Writing to a side file and then renaming it keeps the old file intact if the write dies
        // halfway.
        File temp = new File(file.getPath() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
        } catch (IOException e) {
            // Removes the partial side file so the next save starts fresh.
            temp.delete();
        }
    }
}
