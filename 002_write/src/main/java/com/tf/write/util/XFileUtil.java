package com.tf.write.util;

import java.util.ArrayList;
import java.util.List;

import com.tf.io.XFile;

/**
 * Lists of {@link XFile}s.
 */
public class XFileUtil {

    private XFileUtil() {
    }

    /** The plain files of list that are not hidden. */
    public static XFile[] filter(XFile[] list) {
        List<XFile> kept = new ArrayList<XFile>();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isFile() && !list[i].isHidden()) {
                kept.add(list[i]);
            }
        }
        return kept.toArray(new XFile[kept.size()]);
    }
}
