package com.tf.installer.action;

import com.install4j.api.Util;
import com.install4j.api.context.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Helpers of the installer actions.
 */
public class InstallHelper
{
  /**
   * The folder the configuration folder (TFO_CONFIGFOLDER) lives in.
   */
  public static File configBaseDir = new File(System.getProperty("user.home"));

  /**
   * The user database read by getUserHomes.
   */
  static File passwdFile = new File("/etc/passwd");

  /**
   * A running program holds a lock on the file ".lock" in its configuration
   * folder. The folder is in use while that lock can't be taken; with
   * recursive, the folders below it are checked too.
   */
  public static boolean isInUse(File dir, boolean recursive)
  {
    File lockFile = new File(dir, ".lock");
    if (lockFile.exists())
    {
      try
      {
        RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
        try
        {
          FileLock lock = file.getChannel().tryLock();
          if (lock == null)
            return true;
          lock.release();
        }
        finally
        {
          file.close();
        }
      }
      catch (OverlappingFileLockException e)
      {
        return true;
      }
      catch (IOException e)
      {
        return true;
      }
    }
    File[] children = recursive ? dir.listFiles() : null;
    for (int i = 0; children != null && i < children.length; i++)
    {
      if (children[i].isDirectory() && isInUse(children[i], true))
        return true;
    }
    return false;
  }

  /**
   * Asks whether to retry while the configuration folder is in use; true
   * for retry, false for cancel. Unattended, nothing is asked: false.
   */
  public static boolean promptRetry(Context context)
  {
    if (context.isUnattended())
      return false;
    return Util.showOptionDialog(
        "The program is still running. Close it, then choose "
            + context.getMessage("ButtonRetry") + ".",
        new String[] { context.getMessage("ButtonRetry"),
            context.getMessage("ButtonCancel") }, JOptionPane.WARNING_MESSAGE) == 0;
  }

  /**
   * User name to home folder of every user of this machine that has a home
   * folder.
   */
  public static Hashtable getUserHomes()
  {
    Hashtable homes = new Hashtable();
    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(passwdFile));
      try
      {
        String line;
        while ((line = reader.readLine()) != null)
        {
          // name:password:uid:gid:comment:home:shell
          String[] fields = line.split(":");
          if (fields.length > 5 && new File(fields[5]).isDirectory())
            homes.put(fields[0], fields[5]);
        }
      }
      finally
      {
        reader.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return homes;
  }

  /**
   * Removes every user's menu entries (.desktop files in
   * .local/share/applications) that start the launcher at launcherPath: its
   * command is that path, alone or followed by arguments.
   */
  public static void removeDesktopIntegration(String launcherPath)
  {
    for (Object home : getUserHomes().values())
    {
      File[] entries = new File((String) home, ".local/share/applications")
          .listFiles();
      for (int i = 0; entries != null && i < entries.length; i++)
      {
        if (entries[i].getName().endsWith(".desktop")
            && startsLauncher(entries[i], launcherPath))
          entries[i].delete();
      }
    }
  }

  private static boolean startsLauncher(File entry, String launcherPath)
  {
    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(entry));
      try
      {
        String line;
        while ((line = reader.readLine()) != null)
        {
          if (!line.startsWith("Exec="))
            continue;
          String command = line.substring(5).trim().replace("\"", "");
          if (command.equals(launcherPath)
              || command.startsWith(launcherPath + " "))
            return true;
        }
      }
      finally
      {
        reader.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
