package com.tf.write.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Finding components in a component tree.
 */
public class ComponentUtil {

    private ComponentUtil() {
    }

    /** The first component below parent (depth first) with the given name, or null. */
    public static Component findComponent(Container parent, String name) {
        Component[] cs = parent.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (name.equals(cs[i].getName())) {
                return cs[i];
            }
            if (cs[i] instanceof Container) {
                Component c = findComponent((Container) cs[i], name);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
