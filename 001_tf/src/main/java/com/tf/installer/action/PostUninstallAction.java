/*
 * Uninstall step that undoes system and user integration. uninstall first reads compiler variables
 * into the fields (installed modules calc, show and write, premium edition, retail or online
 * distribution, install type), then deletes the stored Java preferences, then calls removeLink. On
 * Windows removeLink deletes desktop shortcuts and .exe.vmoptions files and restores file
 * associations from backup registry values; on Linux it deletes .desktop launchers in every user
 * home, KDE MIME entries and cache lines, and /etc/openrc. On other platforms only the preferences
 * are cleared.
 */
package com.tf.installer.action;

import com.install4j.api.Util;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.api.windows.SpecialFolder;
import com.install4j.api.windows.WinFileSystem;
import com.install4j.api.windows.WinRegistry;
import com.install4j.runtime.installer.platform.win32.Registry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PostUninstallAction extends AbstractUninstallAction
{
  /**
   * All three module flags start true; loadSettings clears the two that do not match
   * TFO_INSTALL_MODULE, so "calc" leaves only calcEnabled set, while a missing or unknown value
   * keeps all three and removes every module's integration.
   */
  boolean calcEnabled = true;
  boolean showEnabled = true;
  boolean writeEnabled = true;
  boolean premiumEdition;
  /**
   * Decides the _retail or _online part of the preference path; see loadSettings for how it
   * defaults.
   */
  private boolean retailDist;
  private boolean nagTf;
  String systemFolder;
  /**
   * Parsed from TFO_INSTALL_TYPE; stays 0 when that variable is absent, which isSE treats as not
   * SE.
   */
  int installType;
  public static final int SE_INSTALL_TYPE = 4;

  public boolean uninstall(UninstallerContext context)
      throws UserCanceledException
  {
    // Order matters: the preference path and every removal decision read fields that loadSettings
    // fills, so it must run first.
    loadSettings(context);
    clearPreferences(context);
    // removeLink returns true whenever it completes, so the uninstall result is true unless an
    // exception escapes.
    return removeLink(context);
  }

  public boolean isSE()
  {
    // Compares with the same value as SE_INSTALL_TYPE.
    return this.installType == 4;
  }

  private void clearPreferences(Context context)
  {
    // Builds the node path from vendor, distribution and name; e.g. vendor V, a retail build and
    // TFO.NAG.NAME "N" give com/tf/install/V_retail_N, while name "TF" drops the suffix and gives
    // com/tf/install/V_retail.
    String base = "com/tf/install";
    StringBuilder prefBase = new StringBuilder(base);
    prefBase.append('/').append(
        context.getCompilerVariable("TFO.NAG.VENDOR"));
    prefBase.append(this.retailDist ? "_retail" : "_online");
    if (!this.nagTf)
      prefBase.append('_').append(
          context.getCompilerVariable("TFO.NAG.NAME"));
    String prefPath = prefBase.toString();
    try
    {
      Preferences prefsSysRoot = Preferences.systemRoot();
      Preferences prefsSysUser = prefsSysRoot.node(prefPath);
      // removeNode drops this installation's node with its whole subtree, and flush pushes the
      // change to the backing store.
      prefsSysUser.removeNode();
      prefsSysUser.flush();

      // The shared base node is deleted only when no sibling node is left under it; otherwise just
      // its own keys are cleared, so other installations below the base keep their settings.
      Preferences prefsSysBase = prefsSysRoot.node(base);
      if (prefsSysBase.childrenNames().length == 0)
        prefsSysBase.removeNode();
      else
        prefsSysBase.clear();
      prefsSysBase.flush();

      // The base tree of the user running the uninstaller is removed outright, whatever other
      // installations exist.
      Preferences prefsUserRoot = Preferences.userRoot();
      Preferences prefsUserBase = prefsUserRoot.node(base);
      prefsUserBase.removeNode();
      prefsUserBase.flush();
    }
    catch (BackingStoreException e)
    {
      e.printStackTrace();
    }
  }

  private boolean loadSettings(Context context)
  {
    // A missing TFO_INSTALL_TYPE leaves installType at 0; a non-numeric value makes new Integer
    // throw NumberFormatException out of uninstall.
    String strType = context.getCompilerVariable("TFO_INSTALL_TYPE");
    if (strType != null)
      this.installType = new Integer(strType).intValue();
    String strCDDist = context.getCompilerVariable("TFO_INSTALL_MODULE");
    // The module name is compared ignoring case, e.g. "Show" keeps only showEnabled set.
    if (strCDDist != null)
      if (strCDDist.equalsIgnoreCase("calc"))
      {
        this.writeEnabled = false;
        this.showEnabled = false;
      }
      else if (strCDDist.equalsIgnoreCase("show"))
      {
        this.writeEnabled = false;
        this.calcEnabled = false;
      }
      else if (strCDDist.equalsIgnoreCase("write"))
      {
        this.calcEnabled = false;
        this.showEnabled = false;
      }
    this.premiumEdition = Boolean.parseBoolean(context
        .getCompilerVariable("TFO.PREMIUM.EDITION"));
    // Without TF_RETAIL_DIST the build counts as retail exactly when it is not premium; e.g.
    // premium true gives retailDist false, so the preference path gets _online.
    String strRetailDist = context.getCompilerVariable("TF_RETAIL_DIST");
    if (strRetailDist == null)
      this.retailDist = !this.premiumEdition;
    else
      this.retailDist = Boolean.parseBoolean(strRetailDist);
    // Only the exact name "TF" sets nagTf, which leaves the name suffix off the preference path.
    this.nagTf = "TF".equals(context.getCompilerVariable("TFO.NAG.NAME"));
    return true;
  }

  public boolean removeLink(Context context)
  {
    this.systemFolder = context.getCompilerVariable("TFO_SYSFOLDER");

    File prefix = context.getInstallationDirectory();

    if (Util.isWindows())
    {
      // Each module's shortcut is deleted from this desktop folder as <module>_WIN_DESKTOP plus
      // ".lnk"; File.delete returns false when the file is absent, so missing files are simply
      // passed over.
      File desktop = WinFileSystem.getSpecialFolder(
          SpecialFolder.DESKTOP, false);
      if (this.calcEnabled)
      {
        new File(desktop, context
            .getCompilerVariable("CALC_WIN_DESKTOP")
            + ".lnk").delete();
        new File(prefix, context.getCompilerVariable("CALC_NAME")
            + ".exe.vmoptions").delete();
        String suffixes = context
            .getCompilerVariable("CALC_SUPPORT_FILES");
        // The support-file variable is a comma-separated extension list; e.g. "xls,xlsx" checks
        // .xls against progID prefix plus "xls" and .xlsx against prefix plus "xlsx", each
        // restored separately.
        StringTokenizer tokenizer = new StringTokenizer(suffixes, ",");
        while (tokenizer.hasMoreTokens())
        {
          String suffix = tokenizer.nextToken();
          String ext = "." + suffix;
          String progID = "Thinkfree.Calc." + suffix;
          restoreRegistryAssociation(ext, progID);
        }
      }
      if (this.showEnabled)
      {
        new File(desktop, context
            .getCompilerVariable("SHOW_WIN_DESKTOP")
            + ".lnk").delete();
        new File(prefix, context.getCompilerVariable("SHOW_NAME")
            + ".exe.vmoptions").delete();
        String suffixes = context
            .getCompilerVariable("SHOW_SUPPORT_FILES");
        StringTokenizer tokenizer = new StringTokenizer(suffixes, ",");
        while (tokenizer.hasMoreTokens())
        {
          String suffix = tokenizer.nextToken();
          String ext = "." + suffix;
          String progID = "Thinkfree.Show." + suffix;
          restoreRegistryAssociation(ext, progID);
        }
      }
      if (this.writeEnabled)
      {
        new File(desktop, context
            .getCompilerVariable("WRITE_WIN_DESKTOP")
            + ".lnk").delete();
        new File(prefix, context.getCompilerVariable("WRITE_NAME")
            + ".exe.vmoptions").delete();
        String suffixes = context
            .getCompilerVariable("WRITE_SUPPORT_FILES");
        StringTokenizer tokenizer = new StringTokenizer(suffixes, ",");
        while (tokenizer.hasMoreTokens())
        {
          String suffix = tokenizer.nextToken();
          String ext = "." + suffix;
          String progID = "Thinkfree.Write." + suffix;
          restoreRegistryAssociation(ext, progID);
        }
      }
      // These launcher vmoptions files are deleted whatever modules were installed, since they do
      // not depend on any module flag.
      new File(prefix, context.getCompilerVariable("OFFICE_NAME_EXE")
          + ".exe.vmoptions").delete();
      new File(prefix, context.getCompilerVariable("CONFIG_NAME_EXE")
          + ".exe.vmoptions").delete();
      new File(prefix, "update.exe.vmoptions").delete();
      // The file manager shortcut and vmoptions exist only in the premium edition, so only then
      // are they removed.
      if (this.premiumEdition)
      {
        new File(desktop, context
            .getCompilerVariable("FILE_MANAGER_WIN_DESKTOP")
            + ".lnk").delete();
        new File(prefix, context
            .getCompilerVariable("FILE_MANAGER_NAME_EXE")
            + ".exe.vmoptions").delete();
      }
      try
      {
        // Any failure of this association-change notification is ignored; the registry edits made
        // above stay in place either way.
        Registry.changeNotifyAssociations();
      }
      catch (Exception e)
      {
      }
    }
    else if (!Util.isMacOS())
    {
      if (Util.isLinux())
      {
        // Keys are user names and values home paths, as the casts below require; each home gets
        // its launchers removed from .gnome-desktop, Desktop and kdeDesktop.
        Hashtable dirs = InstallHelper.getUserHomes();
        for (Iterator iter = dirs.keySet().iterator(); iter.hasNext();)
        {
          String userName = (String) iter.next();
          String homeDir = (String) dirs.get(userName);
          if (this.writeEnabled)
          {
            String file = null;
            File homeDesktop = null;
            File desktop = null;
            File kdeDesktop = null;
            // SE installs prefix each launcher with "se-"; e.g. WRITE_LINUX_DESKTOP "w" in home
            // /home/u gives /home/u/Desktop/se-w.desktop, otherwise /home/u/Desktop/w.desktop.
            if (isSE())
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + "se-" + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/" + "se-"
                  + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + "se-" + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
            }
            else
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/"
                  + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + context
                      .getCompilerVariable("WRITE_LINUX_DESKTOP")
                  + ".desktop");
            }
            homeDesktop.delete();
            desktop.delete();
            kdeDesktop.delete();
          }
          if (this.showEnabled)
          {
            String file = null;
            File homeDesktop = null;
            File desktop = null;
            File kdeDesktop = null;
            if (isSE())
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + "se-" + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/" + "se-"
                  + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + "se-" + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
            }
            else
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/"
                  + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + context
                      .getCompilerVariable("SHOW_LINUX_DESKTOP")
                  + ".desktop");
            }
            homeDesktop.delete();
            desktop.delete();
            kdeDesktop.delete();
          }
          if (this.calcEnabled)
          {
            String file = null;
            File homeDesktop = null;
            File desktop = null;
            File kdeDesktop = null;
            if (isSE())
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + "se-" + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/" + "se-"
                  + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + "se-" + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
            }
            else
            {
              homeDesktop = new File(homeDir + "/.gnome-desktop/"
                  + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
              desktop = new File(homeDir + "/Desktop/"
                  + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
              kdeDesktop = new File(homeDir + "/kdeDesktop/"
                  + context
                      .getCompilerVariable("CALC_LINUX_DESKTOP")
                  + ".desktop");
            }
            homeDesktop.delete();
            desktop.delete();
            kdeDesktop.delete();
          }
          // The file manager launcher is removed only for premium installs that are not SE, and
          // its name never carries the se- prefix.
          if ((this.premiumEdition) && (!isSE()))
          {
            File homeDesktop = new File(homeDir
                + "/.gnome-desktop/"
                + context
                    .getCompilerVariable("FILE_MANAGER_LINUX_DESKTOP")
                + ".desktop");
            File desktop = new File(homeDir
                + "/Desktop/"
                + context
                    .getCompilerVariable("FILE_MANAGER_LINUX_DESKTOP")
                + ".desktop");
            File kdeDesktop = new File(homeDir
                + "/kdeDesktop/"
                + context
                    .getCompilerVariable("FILE_MANAGER_LINUX_DESKTOP")
                + ".desktop");
            homeDesktop.delete();
            desktop.delete();
            kdeDesktop.delete();
          }
        }
        // Desktop integration is removed using the canonical path of the OFFICE_NAME_LINUX file
        // under the installation directory; an IOException from resolving that path only prints a
        // trace and the cleanup continues.
        File gConfFile = new File(prefix, context
            .getCompilerVariable("OFFICE_NAME_LINUX"));
        try
        {
          InstallHelper.removeDesktopIntegration(gConfFile.getCanonicalPath());
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // For each installed module its KDE MIME .desktop entries are deleted, and any saved
        // _backup copy is moved back into place.
        File kdeMimeDir = new File(context
            .getCompilerVariable("linux.mimeDir.kde"));
        if (this.calcEnabled)
        {
          removeMimeEntry(kdeMimeDir, "vnd.ms-excel");
          removeMimeEntry(kdeMimeDir,
              "vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        if (this.writeEnabled)
        {
          removeMimeEntry(kdeMimeDir, "msword");
          removeMimeEntry(kdeMimeDir, "vnd.ms-word");
          removeMimeEntry(kdeMimeDir, "rtf");
          removeMimeEntry(kdeMimeDir,
              "vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        if (this.showEnabled)
        {
          removeMimeEntry(kdeMimeDir, "vnd.ms-powerpoint");
          removeMimeEntry(kdeMimeDir,
              "vnd.openxmlformats-officedocument.presentationml.presentation");
        }
        // Both lists start with the same MIME types; they must be separate objects because
        // updateMimeCache removes entries from the list it receives, which would corrupt the
        // second call if shared.
        Vector UninstalledMimeTypeList = new Vector();
        Vector UninstalledAppsList = new Vector();
        if (this.writeEnabled)
        {
          UninstalledMimeTypeList.add("application/msword");
          UninstalledAppsList.add("application/msword");
          UninstalledMimeTypeList.add("application/vnd.ms-word");
          UninstalledAppsList.add("application/vnd.ms-word");
          UninstalledMimeTypeList.add("application/rtf");
          UninstalledAppsList.add("application/rtf");
          UninstalledMimeTypeList
              .add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
          UninstalledAppsList
              .add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        if (this.showEnabled)
        {
          UninstalledMimeTypeList
              .add("application/vnd.ms-powerpoint");
          UninstalledAppsList
              .add("application/vnd.ms-powerpoint");
          UninstalledMimeTypeList
              .add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
          UninstalledAppsList
              .add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        }
        if (this.calcEnabled)
        {
          UninstalledMimeTypeList.add("application/vnd.ms-excel");
          UninstalledAppsList.add("application/vnd.ms-excel");
          UninstalledMimeTypeList
              .add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
          UninstalledAppsList
              .add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        // Each cache file is rewritten in turn: mimeinfo.cache under its [MIME Cache] header, then
        // defaults.list under [Default Applications].
        updateMimeCache("[MIME Cache]", "mimeinfo.cache",
            UninstalledMimeTypeList, context);
        updateMimeCache("[Default Applications]", "defaults.list",
            UninstalledAppsList, context);
        File openrc = new File("/etc/openrc");
        // /etc/openrc is deleted whenever it exists, with no check of who created it.
        if (openrc.exists())
          openrc.delete();
      }
    }
    return true;
  }

  private static void removeMimeEntry(File mimeDesktopDir, String name)
  {
    // The module's .desktop entry is deleted first so that a _backup copy can take its name
    // through renameTo.
    File desktopFile = new File(mimeDesktopDir, name + ".desktop");
    desktopFile.delete();
    File backupDesktopFile = new File(mimeDesktopDir, name
        + ".desktop_backup");
    if (backupDesktopFile.exists())
      backupDesktopFile.renameTo(desktopFile);
    // The shared MIME package file is deleted and the database rebuilt on every call, so with all
    // modules installed update-mime-database runs eight times, once per removed entry.
    File mime_packages_file = new File("/usr/share/mime/packages",
        "thinkfree-office.xml");
    mime_packages_file.delete();
    try
    {
      Process p = Runtime.getRuntime().exec(
          "/usr/bin/update-mime-database /usr/share/mime");
      // waitFor blocks until the rebuild ends; any failure, including a missing tool, only prints
      // a trace.
      p.waitFor();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Rewrites the given cache file without the uninstalled entries, restoring
   * the entries saved in the "_tfo" file, and keeps a "_backup" copy.
   */
  private void updateMimeCache(String fileMark, String mimeCacheFile,
      Vector UninstalledMimeTypeList, Context context)
  {
    // Maps the text before '=' to the whole line; LinkedHashMap keeps the file's order, and a
    // later duplicate key replaces the line but keeps the first position.
    LinkedHashMap MimeListMap = new LinkedHashMap();
    // A null or empty list leaves every file untouched.
    if ((UninstalledMimeTypeList != null)
        && (UninstalledMimeTypeList.size() > 0))
      try
      {
        String appsDir = context
            .getCompilerVariable("linux.shareAppsDir.kde");
        // Without linux.shareAppsDir.kde there is no directory to work in, so nothing is
        // rewritten.
        if (appsDir != null)
        {
          File infoFile = new File(appsDir, mimeCacheFile);
          File infoBUFile = new File(appsDir, mimeCacheFile
              + "_backup");
          if (infoFile.exists())
          {
            BufferedReader bufrd = null;
            try
            {
              bufrd = new BufferedReader(new FileReader(infoFile));
              String line = bufrd.readLine();
              // Entries are read only when the first line matches the header, trimmed and ignoring
              // case; otherwise the map stays empty and the rewritten file holds just the header.
              if ((line != null) && (line.trim().equalsIgnoreCase(fileMark)))
              {
                while ((line = bufrd.readLine()) != null)
                {
                  int eqndx = line.indexOf('=');
                  // Lines without '=', such as blank lines, are dropped from the rewritten file.
                  if (eqndx > -1)
                    MimeListMap.put(line.substring(0, eqndx), line);
                }
              }
            }
            finally
            {
              if (bufrd != null)
              {
                try
                {
                  bufrd.close();
                  bufrd = null;
                }
                catch (Exception e)
                {
                }
              }
            }
            // The current file moves to the _backup name before a new file is written under the
            // original name.
            infoFile.renameTo(infoBUFile);
          }
          BufferedWriter bufwr = null;
          BufferedReader bufrd = null;
          // For each key already in the map, the _tfo line replaces the current one and the key
          // leaves the uninstall list so it is written back; e.g. current
          // "application/rtf=a.desktop" with _tfo "application/rtf=b.desktop" is written as the
          // latter.
          File infoTemp = new File(appsDir, mimeCacheFile + "_tfo");
          try
          {
            if (infoTemp.exists())
            {
              bufrd = new BufferedReader(new FileReader(infoTemp));
              String line = null;
              while ((line = bufrd.readLine()) != null)
              {
                int eqndx = line.indexOf('=');
                if (eqndx > -1)
                {
                  String key = line.substring(0, eqndx);
                  if (MimeListMap.containsKey(key))
                  {
                    MimeListMap.put(key, line);
                    UninstalledMimeTypeList.remove(key);
                  }
                }
              }
            }
            // A file is written even when none existed before, so a missing cache becomes a
            // header-only file.
            bufwr = new BufferedWriter(new FileWriter(infoFile));

            bufwr.write(fileMark);
            bufwr.newLine();

            if (MimeListMap.size() > 0)
            {
              for (Iterator iter = MimeListMap.keySet().iterator(); iter
                  .hasNext();)
              {
                String key = (String) iter.next();
                // Keys still on the uninstall list are skipped, which drops this installation's
                // entries; all other lines are copied unchanged.
                if (!UninstalledMimeTypeList.contains(key))
                {
                  String line = (String) MimeListMap.get(key);
                  bufwr.write(line);
                  bufwr.newLine();
                }
              }
              bufwr.flush();
            }
          }
          finally
          {
            if (bufwr != null)
            {
              try
              {
                bufwr.close();
                bufwr = null;
              }
              catch (Exception e)
              {
              }
            }
            if (bufrd != null)
            {
              try
              {
                bufrd.close();
                bufrd = null;
              }
              catch (Exception e)
              {
              }
            }
          }
          // Reached only when writing succeeded; the _tfo file is deleted once its lines have been
          // used.
          infoTemp.delete();
        }
      }
      catch (IOException ioe)
      {
      }
    MimeListMap.clear();
    MimeListMap = null;
  }

  /**
   * Restores the previous association of the extension from the progID's
   * backup value, or removes the association if there is none.
   */
  private void restoreRegistryAssociation(String ext, String progID)
  {
    RegistryRoot classRoot = RegistryRoot.HKEY_CLASSES_ROOT;
    // Acts only when the extension's default value still names this progID, so associations now
    // owned by another program are left alone.
    if ((WinRegistry.keyExists(classRoot, ext))
        && (progID.equals((String) WinRegistry.getValue(classRoot, ext, ""))))
    {
      if (WinRegistry.keyExists(classRoot, progID))
      {
        // The backup is the default value of the progID's backup subkey; a null read counts as no
        // backup, and the progID key is deleted afterwards in either case.
        String backupPath = progID + "\\backup";
        backupPath = (String) WinRegistry.getValue(classRoot,
            backupPath, "");
        if (backupPath != null)
          WinRegistry.setValue(classRoot, ext, "", backupPath);
        else
          WinRegistry.deleteKey(classRoot, ext, false);
        WinRegistry.deleteKey(classRoot, progID, false);
      }
      else
      {
        // The extension names a progID key that no longer exists, so only the extension key is
        // deleted.
        WinRegistry.deleteKey(classRoot, ext, false);
      }
    }
  }

  public int getPercentOfTotalInstallation()
  {
    // Progress weight of this action: 5 percent of the whole run.
    return 5;
  }
}
