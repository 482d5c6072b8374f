/*
 * Declares the calls a host makes on an embedded document viewer: init, opening a location,
 * closing and exiting. It also covers getting its AWT container and language name and registering
 * a filter listener. The rest set orientation, zoom, margins and scroll distance, scroll, and move
 * between pages with page number and count.
 */
package com.tf.com;

import java.awt.Container;

import com.tf.writefilter.FilterListener;

/**
 * What a host program calls on an embedded document viewer.
 */
public interface IEmbedViewer {

    void init();

    void open(String location);

    void close();

    void exit();

    Container getContainer();

    String getLanguageName();

    void setFilterListener(FilterListener listener);

    void setOrientation(int orientation);

    void setZoom(float zoom);

    void setZoomFactor(double zoomFactor);

    void setMarginsVisible(boolean visible);

    void setScrollSize(int distance);

    void scrollLeft();

    void scrollRight();

    void lineUp();

    void lineDown();

    void scrollPageLeft();

    void scrollPageRight();

    void pageUp();

    void pageDown();

    void previousPage();

    void nextPage();

    int getCurrentPage();

    int getPageCount();
}
