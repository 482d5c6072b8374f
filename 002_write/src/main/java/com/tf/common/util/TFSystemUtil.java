package com.tf.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Access to the system's programs.
 */
public class TFSystemUtil {

    private TFSystemUtil() {
    }

    /**
     * Shows url in a web browser: the command named by the system property {@code tf.browser} if
     * it is set, else {@link Desktop} when it can browse, else {@code xdg-open}.
     */
    public static void openBrowser(String url) throws IOException {
        String command = System.getProperty("tf.browser");
        if (command == null && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            } catch (URISyntaxException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
        new ProcessBuilder(command != null ? command : "xdg-open", url).inheritIO().start();
    }
}
