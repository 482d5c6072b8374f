/*
 * Holds one ini section in a Properties table. The constructor only records the path and section,
 * and each load rereads the file from the start.
 */
package com.tf.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * The {@code key=value} entries of one {@code [section]} of an ini file.
 */
public class IniFile {

    private final String path;
    private final String section;
    private final Properties entries = new Properties();

    public IniFile(String path, String section) {
        this.path = path;
        this.section = section;
    }

    /** Reads the section's entries; a missing or unreadable file leaves them empty. */
    public void load() {
        // Clearing first drops keys removed from the file, and a failed read leaves the table
        // empty.
        entries.clear();
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            try {
                boolean inSection = false;
                for (String line; (line = in.readLine()) != null;) {
                    line = line.trim();
                    if (line.startsWith("[") && line.endsWith("]")) {
                        // Every header resets inSection; the name is trimmed and compared
                        // case-sensitively, so [ main ] matches main.
                        inSection = line.substring(1, line.length() - 1).trim().equals(section);
                    } else if (inSection && line.indexOf('=') > 0 && !line.startsWith(";")) {
                        int eq = line.indexOf('=');
                        entries.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
