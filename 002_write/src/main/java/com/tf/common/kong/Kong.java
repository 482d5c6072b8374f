package com.tf.common.kong;

import com.tf.common.api.ApiDocument;
import com.tf.common.manager.ConfigManager;

/**
 * Base of an application window: {@link #start(String)} creates the content, shows the window
 * and opens the first document. The constructor calls no overridable method.
 */
@SuppressWarnings("serial")
public abstract class Kong extends KongWindow {

    private boolean fullMode;

    /** Builds the window's content; runs once, from {@link #start(String)}. */
    protected abstract void init();

    /** Opens a document; null opens a blank one. */
    public abstract ApiDocument open(String path);

    /** Runs a quit command; returns whether it goes ahead. */
    public abstract boolean quit(int command);

    public KongWindow getKongWindow() {
        return this;
    }

    /** Creates the content, sizes and shows the window, then opens path (null: blank). */
    public void start(String path) {
        init();
        setSize(ConfigManager.getInstance().getWindowSize());
        setLocationByPlatform(true);
        setVisible(true);
        open(path);
    }

    public void setDocumentTitle(String title) {
        setTitle(title);
    }

    /** An application parameter; here a system property. */
    public String getAppParameter(String name) {
        return System.getProperty(name);
    }

    /** Maximizes (or restores) the window and tells {@link #onFullModeChanged(boolean)}. */
    public void setFullMode(boolean full) {
        if (full == fullMode) {
            return;
        }
        fullMode = full;
        setExtendedState(full ? MAXIMIZED_BOTH : NORMAL);
        onFullModeChanged(full);
    }

    protected void onFullModeChanged(boolean full) {
    }

    /** The close box asks the application: quit command 3. */
    protected boolean canClose() {
        return quit(3);
    }
}
