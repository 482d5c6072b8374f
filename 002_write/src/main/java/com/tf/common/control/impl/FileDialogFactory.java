/*
 * Wraps a JFileChooser behind IFileDialog. createFileDialog fixes the title, the LOAD or SAVE mode
 * and the selection mode. The caller then sets the directory and filters and calls
 * setVisible(true), which blocks until the chooser closes and records its option. Afterwards
 * getResult, getDirectory and getFile read that option and split the selected file into folder and
 * name.
 */
package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Creates {@link IFileDialog}s backed by a {@link JFileChooser}.
 */
public class FileDialogFactory {

    private FileDialogFactory() {
    }

    /**
     * @param mode      FileDialog.LOAD or FileDialog.SAVE
     * @param selection a JFileChooser file selection mode (FILES_ONLY, DIRECTORIES_ONLY,
     *                  FILES_AND_DIRECTORIES)
     */
    public static IFileDialog createFileDialog(Component owner, String title, int mode, int selection) {
        return new ChooserDialog(owner, title, mode, selection);
    }

    private static class ChooserDialog implements IFileDialog {
        private final Component owner;
        private final int mode;
        private final JFileChooser chooser = new JFileChooser();
        /**
         * Starts as CANCEL_OPTION, so a dialog that is never shown reports cancel.
         */
        private int result = JFileChooser.CANCEL_OPTION;

        ChooserDialog(Component owner, String title, int mode, int selection) {
            this.owner = owner;
            this.mode = mode;
            chooser.setDialogTitle(title);
            chooser.setFileSelectionMode(selection);
        }

        public void setDirectory(String dir) {
            if (dir != null) {
                chooser.setCurrentDirectory(new File(dir));
            }
        }

        public void setFilter(FileFilter[] filters, int selected) {
            for (int i = 0; i < filters.length; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            // selected must index into filters, else an ArrayIndexOutOfBoundsException is thrown;
            // an empty array fails here as well.
            chooser.setFileFilter(filters[selected]);
        }

        public void setVisible(boolean visible) {
            if (visible) {
                // Any mode other than FileDialog.SAVE shows an open dialog; setVisible(false)
                // leaves the last result unchanged.
                result = mode == FileDialog.SAVE ? chooser.showSaveDialog(owner)
                        : chooser.showOpenDialog(owner);
            }
        }

        public int getResult() {
            return result;
        }

        public String getDirectory() {
            File f = chooser.getSelectedFile();
            // For /home/a/x.doc this gives /home/a; a bare name without a parent gives null, while
            // getFile still returns the name.
            return f == null || f.getParentFile() == null ? null : f.getParentFile().getPath();
        }

        public String getFile() {
            File f = chooser.getSelectedFile();
            return f == null ? null : f.getName();
        }
    }
}
