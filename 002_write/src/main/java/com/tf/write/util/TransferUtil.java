/*
 * Turns the file list in a dropped Transferable into absolute path strings. It returns null when
 * there is no file list, which lets a caller tell that case apart from an empty list.
 */
package com.tf.write.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading dropped data.
 */
public class TransferUtil {

    private TransferUtil() {
    }

    /** The paths of the dropped files, or null if t holds no file list. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static List getFileList(Transferable t) throws UnsupportedFlavorException, IOException {
        // Checking the flavor first avoids asking for data that getTransferData would refuse.
        if (!t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return null;
        }
        List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
        List paths = new ArrayList();
        for (int i = 0; i < files.size(); i++) {
            // The elements of a file list are Files; getAbsolutePath resolves a relative one
            // against the working directory.
            paths.add(((File) files.get(i)).getAbsolutePath());
        }
        return paths;
    }
}
