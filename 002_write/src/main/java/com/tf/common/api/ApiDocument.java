package com.tf.common.api;

import java.io.IOException;

/**
 * A document as the application's API hands it out.
 */
public interface ApiDocument {

    /** Saves the document where it came from. */
    void save() throws IOException;
}
