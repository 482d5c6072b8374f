package com.tf.common.manager;

import com.tf.common.kong.Kong;

/**
 * Configuration when Write runs inside a web page: passes document events to the page. Outside
 * applet mode every notification is dropped. The page side is not part of this program, so the
 * events are handed on as log lines.
 */
public class AppletManager extends ConfigManager {

    protected AppletManager() {
    }

    public static void setDocumentLocation(Kong editor, String path, String url) {
        toPage("documentLocation " + path + " " + url);
    }

    public static void notifySaved(Kong editor, boolean saveAs, String url) {
        toPage("saved " + saveAs + " " + url);
    }

    public static void notifyOpened(Kong editor, String path, boolean local, boolean success) {
        toPage("opened " + path + " " + local + " " + success);
    }

    private static void toPage(String event) {
        if (isAppletMode()) {
            EventLogger.log("page: " + event);
        }
    }
}
