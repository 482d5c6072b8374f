/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api.windows;

import java.io.File;

public class WinFileSystem
{
  /**
   * The desktop is the Desktop folder in the user's home folder.
   */
  public static File getSpecialFolder(SpecialFolder folder, boolean allUsers)
  {
    return new File(System.getProperty("user.home"), "Desktop");
  }
}
