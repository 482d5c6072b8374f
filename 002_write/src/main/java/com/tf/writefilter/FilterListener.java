package com.tf.writefilter;

/**
 * Listener a host hands to an embedded viewer to follow the document filter (import) work.
 */
public interface FilterListener {
}
