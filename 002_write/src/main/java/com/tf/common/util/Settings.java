/*
 * Wraps a Properties table with typed getters that fall back to a default, a setter that removes a
 * key on null, and file load and store. load adds to the existing entries without clearing them.
 */
package com.tf.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Named settings kept in a {@link Properties} table, loadable from and storable to a file.
 */
public class Settings {

    protected final Properties properties = new Properties();

    public String get(String key, String def) {
        return properties.getProperty(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        String v = properties.getProperty(key);
        // A present value other than true (in any case) reads as false, not as def.
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public int getInt(String key, int def) {
        try {
            // The default passes through the same parse; the value is trimmed, and a malformed one
            // such as 12a returns def.
            return Integer.parseInt(properties.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Stores String.valueOf(value); a null value removes the key. */
    public void set(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, String.valueOf(value));
        }
    }

    /** Reads the file if it exists. */
    public void load(File file) throws IOException {
        // A directory or missing path is skipped silently, leaving the table unchanged.
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
    }

    public void store(File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // With a null comment, Properties.store writes only its timestamp header line before
            // the entries.
            properties.store(out, null);
        } finally {
            out.close();
        }
    }
}
