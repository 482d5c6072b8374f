package com.tf.write.viewer.ui.dlg;

import java.awt.Dialog;
import java.awt.Window;

/**
 * The modeless dialogs of a window (find, replace and the like).
 */
public class ViewerDialogs {

    private ViewerDialogs() {
    }

    /** Hides the shown modeless dialogs owned by the window. */
    public static void hide(Window owner) {
        Window[] owned = owner.getOwnedWindows();
        for (int i = 0; i < owned.length; i++) {
            if (owned[i] instanceof Dialog && !((Dialog) owned[i]).isModal() && owned[i].isVisible()) {
                owned[i].setVisible(false);
            }
        }
    }
}
