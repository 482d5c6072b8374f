package com.tf.write.util;

import java.util.HashMap;

/**
 * Properties of an open document (such as "file.canRead", "file.canWrite").
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class DocumentProperties extends HashMap {
}
