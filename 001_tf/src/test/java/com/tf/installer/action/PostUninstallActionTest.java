/*
 * Runs PostUninstallAction.uninstall against a throwaway folder tree and checks which files,
 * desktop entries, file associations and stored preferences survive. The Linux test redirects
 * InstallHelper.passwdFile and the KDE MIME and application folders into a temp folder. It then
 * runs a second uninstall as an SE build of Write. The Windows test redirects user.home and seeds
 * the registry with associations in three states.
 */
package com.tf.installer.action;

import static com.tf.installer.action.InstallerTestSupport.context;
import static com.tf.installer.action.InstallerTestSupport.onPlatform;
import static com.tf.installer.action.InstallerTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.api.windows.RegistryRoot;
import com.install4j.api.windows.WinRegistry;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Test;

public class PostUninstallActionTest
{
  /**
   * Decodes with the platform default charset, the same one FileWriter used to write the files.
   */
  private static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()));
  }

  @Test
  public void linuxRemovesLinksMimeEntriesAndCacheLines() throws Exception
  {
    final File tmp = Files.createTempDirectory("uninstall").toFile();
    final File home = new File(tmp, "home/alice");
    final File prefix = new File(tmp, "office");
    home.mkdirs();
    prefix.mkdirs();
    // Only alice's home exists, so getUserHomes yields alice alone and skips ghost's missing home.
    // passwdFile is static and stays pointed here after the test.
    InstallHelper.passwdFile = write(new File(tmp, "passwd"),
        "alice:x:1000:1000::" + home + ":/bin/bash\nghost:x:1001:1001::/no/such/home:/bin/sh\n");
    // The first four links match the WRITE, SHOW, CALC and FILE_MANAGER desktop names given below;
    // the fifth carries the "se-" prefix.
    final String[] links = { "Desktop/write.desktop", ".gnome-desktop/show.desktop",
        "kdeDesktop/calc.desktop", "Desktop/files.desktop", "Desktop/se-write.desktop" };
    for (String link : links)
      write(new File(home, link), "");
    // The Exec line quotes the launcher path and adds %F. startsLauncher strips the quotes,
    // leaving "<path> %F", which starts with the path plus a space.
    File menuEntry = write(new File(home, ".local/share/applications/tfoffice.desktop"),
        "[Desktop Entry]\nExec=\"" + new File(prefix, "tfoffice").getCanonicalPath() + "\" %F\n");
    // another launcher whose path only starts with ours stays
    File otherEntry = write(new File(home, ".local/share/applications/tfoffice2.desktop"),
        "[Desktop Entry]\nExec=" + new File(prefix, "tfoffice2").getCanonicalPath() + " %U\n");
    final File mime = new File(tmp, "mime");
    // msword has a "_backup" copy to restore; rtf has none, so its entry should simply go.
    write(new File(mime, "msword.desktop"), "ours");
    write(new File(mime, "msword.desktop_backup"), "theirs");
    write(new File(mime, "rtf.desktop"), "ours");
    final File apps = new File(tmp, "apps");
    // Lines naming tfwrite.desktop are ours. The "_tfo" file holds the rtf line as it stood
    // before, and that line is expected back in place.
    write(new File(apps, "mimeinfo.cache"), "[MIME Cache]\napplication/msword=tfwrite.desktop;\n"
        + "text/plain=gedit.desktop;\napplication/rtf=tfwrite.desktop;\n");
    write(new File(apps, "mimeinfo.cache_tfo"), "application/rtf=abiword.desktop;\n");
    // Only the tfcalc line of defaults.list is expected to be dropped.
    write(new File(apps, "defaults.list"), "[Default Applications]\n"
        + "application/vnd.ms-excel=tfcalc.desktop\ntext/html=firefox.desktop\n");
    // Creates a vendor node below com/tf/install; uninstall is expected to remove the whole
    // com/tf/install subtree.
    Preferences.userRoot().node("com/tf/install/V_online").put("k", "v");

    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        // The two linux.*.kde variables point the MIME and application folders into tmp.
        String[] vars = { "WRITE_LINUX_DESKTOP", "write", "SHOW_LINUX_DESKTOP", "show",
            "CALC_LINUX_DESKTOP", "calc", "FILE_MANAGER_LINUX_DESKTOP", "files",
            "TFO.PREMIUM.EDITION", "true", "TFO.NAG.VENDOR", "V", "TFO.NAG.NAME", "TF",
            "OFFICE_NAME_LINUX", "tfoffice", "linux.mimeDir.kde", mime.getPath(),
            "linux.shareAppsDir.kde", apps.getPath() };
        // An unattended context with prefix as install folder, so no dialog can block the run.
        assertTrue(new PostUninstallAction().uninstall(context(prefix, true, vars)));
      }
    });

    for (int i = 0; i < 4; i++)
      assertFalse(links[i], new File(home, links[i]).exists());
    assertTrue("an SE link stays for a non-SE build", new File(home, links[4]).exists());
    assertFalse(menuEntry.exists());
    // Kept because "<prefix>/tfoffice2 %U" neither equals the launcher path nor begins with it
    // followed by a space.
    assertTrue(otherEntry.exists());
    assertEquals("theirs", read(new File(mime, "msword.desktop")));
    assertFalse(new File(mime, "msword.desktop_backup").exists());
    assertFalse(new File(mime, "rtf.desktop").exists());
    // The msword line is gone and the rtf line carries its "_tfo" value, while the old cache is
    // kept as "_backup".
    assertEquals("[MIME Cache]\ntext/plain=gedit.desktop;\napplication/rtf=abiword.desktop;\n",
        read(new File(apps, "mimeinfo.cache")));
    assertTrue(new File(apps, "mimeinfo.cache_backup").exists());
    assertFalse(new File(apps, "mimeinfo.cache_tfo").exists());
    assertEquals("[Default Applications]\ntext/html=firefox.desktop\n",
        read(new File(apps, "defaults.list")));
    assertFalse(Preferences.userRoot().nodeExists("com/tf/install"));

    // an SE build of Write alone removes only the "se-" Write links
    write(new File(home, "Desktop/write.desktop"), "");
    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        // TFO_INSTALL_TYPE 4 with module Write is the SE case: the se-write link goes and the
        // recreated plain write link stays.
        assertTrue(new PostUninstallAction().uninstall(context(prefix, true,
            "TFO_INSTALL_TYPE", "4", "TFO_INSTALL_MODULE", "Write",
            "WRITE_LINUX_DESKTOP", "write", "OFFICE_NAME_LINUX", "tfoffice",
            "linux.mimeDir.kde", mime.getPath())));
      }
    });
    assertFalse(new File(home, links[4]).exists());
    assertTrue(new File(home, "Desktop/write.desktop").exists());
  }

  @Test
  public void windowsDeletesLinksAndRestoresAssociations() throws Exception
  {
    final File tmp = Files.createTempDirectory("uninstall").toFile();
    final File prefix = new File(tmp, "office");
    // Desktop/Write.lnk sits under tmp, which becomes user.home below; the three vmoptions files
    // sit in the install folder.
    final File[] files = { write(new File(tmp, "Desktop/Write.lnk"), ""),
        write(new File(prefix, "write.exe.vmoptions"), ""),
        write(new File(prefix, "office.exe.vmoptions"), ""),
        write(new File(prefix, "update.exe.vmoptions"), "") };
    // Only the Write module is uninstalled, so the Calc link must stay even though
    // CALC_WIN_DESKTOP names it.
    File calcLink = write(new File(tmp, "Desktop/Calc.lnk"), "");
    RegistryRoot root = RegistryRoot.HKEY_CLASSES_ROOT;
    // .doc is ours with a backup subkey holding the previous owner, .rtf is ours without one, and
    // .odt belongs to another program.
    WinRegistry.setValue(root, ".doc", "", "Thinkfree.Write.doc");
    WinRegistry.setValue(root, "Thinkfree.Write.doc\\backup", "", "Word.Document.8");
    WinRegistry.setValue(root, ".rtf", "", "Thinkfree.Write.rtf");
    WinRegistry.setValue(root, ".odt", "", "Other.Program");
    String home = System.getProperty("user.home");
    // Swapped for the run and restored in finally, so later tests see the real home.
    System.setProperty("user.home", tmp.getPath());
    try
    {
      onPlatform("Windows 10", new InstallerTestSupport.Body()
      {
        public void run() throws Exception
        {
          assertTrue(new PostUninstallAction().uninstall(context(prefix, true,
              "TFO_INSTALL_MODULE", "write", "WRITE_WIN_DESKTOP", "Write",
              "WRITE_NAME", "write", "WRITE_SUPPORT_FILES", "doc,rtf,odt",
              "OFFICE_NAME_EXE", "office", "CALC_WIN_DESKTOP", "Calc")));
        }
      });
    }
    finally
    {
      System.setProperty("user.home", home);
    }
    for (File f : files)
      assertFalse(f.getName(), f.exists());
    assertTrue(calcLink.exists());
    // Expected: .doc is back to the backup value, our key is gone, .rtf is removed and .odt is
    // untouched.
    assertEquals("Word.Document.8", WinRegistry.getValue(root, ".doc", ""));
    assertFalse(WinRegistry.keyExists(root, "Thinkfree.Write.doc"));
    assertFalse(WinRegistry.keyExists(root, ".rtf"));
    assertEquals("Other.Program", WinRegistry.getValue(root, ".odt", ""));
  }
}
