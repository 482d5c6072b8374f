/*
 * Stand-in for the ad service's client interface, which can't be had here: the ad service
 * calls a window through it when an ad session starts and ends.
 */
package com.tf.common.ad;

/**
 * A window the ad service reports sessions to and asks about the open document.
 */
public interface AdListener {

    void startSession();

    void endSession();

    /** 1 while the document has unsaved changes, else 0. */
    int getEditState();

    String getFilePath();
}
