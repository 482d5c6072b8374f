package com.tf.write.viewer.ui;

import com.tf.write.ActionContext;
import com.tf.write.util.MessageUtil;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Notices of the viewer.
 */
public class ViewerUtil {

    private ViewerUtil() {
    }

    /** Tells the user that the document just opened may only be viewed. */
    public static void showRestrictedNotice(ActionContext ctx) {
        MessageUtil.showMessage((Component) ctx, "IDMS_RESTRICTED_NOTICE", new Object[0],
                JOptionPane.INFORMATION_MESSAGE);
    }
}
