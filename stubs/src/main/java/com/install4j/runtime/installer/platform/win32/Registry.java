/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.runtime.installer.platform.win32;

public class Registry
{
  /**
   * Tells the Windows shell that file associations changed; there is no
   * shell here to tell.
   */
  public static void changeNotifyAssociations()
  {
  }
}
