/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api;

import javax.swing.JOptionPane;

/**
 * Platform checks from the os.name property and the installer's question dialog.
 */
public class Util
{
  private static String osName()
  {
    return System.getProperty("os.name", "").toLowerCase();
  }

  public static boolean isLinux()
  {
    return osName().startsWith("linux");
  }

  public static boolean isMacOS()
  {
    return osName().startsWith("mac");
  }

  public static boolean isWindows()
  {
    return osName().startsWith("windows");
  }

  public static boolean isWindowsVista()
  {
    return osName().equals("windows vista");
  }

  /**
   * Shows the message with one button per option and returns the index of
   * the chosen option, or -1 when the dialog is closed.
   */
  public static int showOptionDialog(String message, String[] options,
      int messageType)
  {
    return JOptionPane.showOptionDialog(null, message, null,
        JOptionPane.DEFAULT_OPTION, messageType, null, options, options[0]);
  }
}
