package com.tf.drawing;

import com.tf.drawing.handler.DrawingSurface;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the crop handler of each drawing host, so the crop action and the surfaces find it.
 */
public class CropSupport {

    private static final Map<DrawingHost, CropHandler> HANDLERS = new WeakHashMap<DrawingHost, CropHandler>();

    private CropSupport() {
    }

    /** Drops a handler left from before, so that the next one is made afresh. */
    public static void prepare(DrawingHost host) {
        HANDLERS.remove(host);
    }

    public static CropHandler createCropHandler(DrawingHost host) {
        CropHandler handler = new CropHandler(host);
        HANDLERS.put(host, handler);
        return handler;
    }

    /** The crop handler of host, or null. */
    public static CropHandler getCropHandler(DrawingHost host) {
        return HANDLERS.get(host);
    }

    /** Whether the host that shows surface is in crop mode. */
    public static boolean isCropping(DrawingSurface surface) {
        for (Map.Entry<DrawingHost, CropHandler> e : HANDLERS.entrySet()) {
            if (e.getKey().getDrawingSurface() == surface) {
                return e.getValue().isVisible();
            }
        }
        return false;
    }
}
