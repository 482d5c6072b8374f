package com.tf.common.swing;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from class path resources. A path starting with "/" is resolved against the anchor
 * class, any other through its class loader. A missing image gives an empty icon.
 */
public class IconLoader {

    private IconLoader() {
    }

    public static Icon getIcon(String path, Class anchor) {
        URL url = path.startsWith("/") ? anchor.getResource(path)
                : anchor.getClassLoader().getResource(path);
        return new ImageIcon(url != null ? new ImageIcon(url).getImage()
                : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    }

    /** The icon scaled to width x height, as a one-element array. */
    public static Icon[] getScaledIcons(String path, Class anchor, int width, int height) {
        Image image = ((ImageIcon) getIcon(path, anchor)).getImage();
        return new Icon[] { new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH)) };
    }
}
