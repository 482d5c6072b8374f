package com.tf.installer.action;

import static com.tf.installer.action.InstallerTestSupport.answer;
import static com.tf.installer.action.InstallerTestSupport.context;
import static com.tf.installer.action.InstallerTestSupport.onPlatform;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.HostContext;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;

import org.junit.Test;

public class PreInstallActionTest
{
  @Test
  public void checksTheConfigurationFolderOnLinuxOnly() throws Exception
  {
    final File base = Files.createTempDirectory("config").toFile();
    InstallHelper.configBaseDir = base;
    final File configDir = new File(base, ".tfo");
    configDir.mkdirs();
    final HostContext withFolder = context(base, false, "TFO_CONFIGFOLDER", ".tfo");
    final HostContext withoutFolder = context(base, false);
    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        assertFalse(new PreInstallAction().install(withoutFolder));
        assertTrue(new PreInstallAction().install(withFolder));

        // the running program holds the folder: retry once, then cancel
        RandomAccessFile lockFile = new RandomAccessFile(new File(configDir, ".lock"), "rw");
        FileLock lock = lockFile.getChannel().lock();
        Thread user = answer("Retry", "Cancel");
        try
        {
          assertFalse(new PreInstallAction().install(withFolder));
        }
        finally
        {
          lock.release();
          lockFile.close();
        }
        user.join(5000);
        assertFalse(user.isAlive());
        assertTrue(new PreInstallAction().install(withFolder));
      }
    });
    onPlatform("Windows 10", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        assertTrue(new PreInstallAction().install(withoutFolder));
      }
    });
  }
}
