package com.tf.write;

/**
 * Starts Write: one window with the file given as the first argument, or a blank document.
 */
public class Main { public static void main(final String[] a) {
  java.awt.EventQueue.invokeLater(new Runnable() { public void run() {
    new WriteEditor().start(a.length > 0 ? a[0] : null); } }); } }
