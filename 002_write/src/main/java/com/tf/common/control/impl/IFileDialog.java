package com.tf.common.control.impl;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser dialog: set it up, show it, then read the result.
 */
public interface IFileDialog {

    void setDirectory(String dir);

    /** Offers the filters; filters[selected] is the active one. */
    void setFilter(FileFilter[] filters, int selected);

    void setVisible(boolean visible);

    /** A JFileChooser option: APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION. */
    int getResult();

    /** The folder of the chosen file, or null. */
    String getDirectory();

    /** The name of the chosen file, or null. */
    String getFile();
}
