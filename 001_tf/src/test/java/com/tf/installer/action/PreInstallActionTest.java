/*
 * Tests that PreInstallAction.install won't go on while a running Write holds the lock in its
 * configuration folder. Each test points InstallHelper.configBaseDir at a temp folder. It starts
 * com.tf.write.Main as a separate JVM whose user.home is that folder. The retry dialog is then
 * driven with answer, or the context is unattended. The timeouts bound any dialog left waiting.
 */
package com.tf.installer.action;

import static com.tf.installer.action.InstallerTestSupport.answer;
import static com.tf.installer.action.InstallerTestSupport.context;
import static com.tf.installer.action.InstallerTestSupport.onPlatform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.HostContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class PreInstallActionTest
{
  @Test(timeout = 120000)
  public void checksTheConfigurationFolderOfARunningWriteOnLinuxOnly() throws Exception
  {
    final File base = Files.createTempDirectory("config").toFile();
    // configBaseDir is static and is not reset after the test.
    InstallHelper.configBaseDir = base;
    // the example's folder name, which must be the one Write keeps in the home folder
    Properties example = new Properties();
    // Read relative to the working folder the tests run in.
    example.load(new FileInputStream("example/variables.properties"));
    final String folder = example.getProperty("TFO_CONFIGFOLDER");
    final HostContext withFolder = context(base, false, "TFO_CONFIGFOLDER", folder);
    final HostContext unattended = context(base, true, "TFO_CONFIGFOLDER", folder);
    final HostContext withoutFolder = context(base, false);
    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        // On Linux a context without TFO_CONFIGFOLDER gives false; with it and nothing running,
        // the result is true.
        assertFalse(new PreInstallAction().install(withoutFolder));
        assertTrue(new PreInstallAction().install(withFolder));

        // Write runs with this home folder
        Process write = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Duser.home=" + base, "-Dtf.autoSaveDisabled=true", "-cp",
            System.getProperty("java.class.path"), "com.tf.write.Main")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try
        {
          File configDir = new File(base, folder);
          // Polls up to 600 times at 100 ms, about a minute, for Write to take its lock.
          for (int n = 0; n < 600 && !InstallHelper.isInUse(configDir, false); n++)
            Thread.sleep(100);
          assertTrue(InstallHelper.isInUse(configDir, false));

          // unattended: no dialog, the action stops
          assertFalse(new PreInstallAction().install(unattended));

          // The clicker starts before install, which blocks in the dialog until Cancel is pressed.
          Thread user = answer("Cancel");
          assertFalse(new PreInstallAction().install(withFolder));
          user.join(5000);

          // Retry while Write runs asks again; once Write has ended, Retry goes on
          Future<Boolean> install = Executors.newSingleThreadExecutor().submit(new Callable<Boolean>()
          {
            public Boolean call() throws Exception
            {
              return new PreInstallAction().install(withFolder);
            }
          });
          answer("Retry").join();
          // Still running, because the first Retry found the folder in use and asked again.
          assertFalse(install.isDone());
          write.destroy();
          // waitFor makes sure the process, and so its lock, is gone before the second Retry.
          write.waitFor();
          answer("Retry").join();
          assertEquals(Boolean.TRUE, install.get());
        }
        finally
        {
          // Kills Write even when an assertion fails; destroy on an ended process has no effect.
          write.destroy();
        }
      }
    });
    onPlatform("Windows 10", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        // On Windows the missing folder variable still lets install go on.
        assertTrue(new PreInstallAction().install(withoutFolder));
      }
    });
  }

  @Test(timeout = 120000)
  public void aWriteStartedWhileAnotherRunsHoldsTheFolderToo() throws Exception
  {
    final File base = Files.createTempDirectory("config").toFile();
    InstallHelper.configBaseDir = base;
    // The lock file sits where a Write with user.home set to base keeps it.
    File lock = new File(base, ".tfwrite/.lock");
    lock.getParentFile().mkdirs();
    // another Write runs: it holds the folder as each Write does
    RandomAccessFile other = new RandomAccessFile(lock, "rw");
    // Takes a shared lock over the whole file, so the Write started next can take its own shared
    // lock beside it.
    other.getChannel().lock(0, Long.MAX_VALUE, true);
    Process write = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + base, "-Dtf.autoSaveDisabled=true", "-cp",
        System.getProperty("java.class.path"), "com.tf.write.Main")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    try
    {
      // the system lists the lock of the started Write once it has taken it
      String held = "READ " + write.pid() + " \\S+:" + Files.getAttribute(lock.toPath(), "unix:ino") + " ";
      for (int n = 0; n < 600 && !java.util.regex.Pattern.compile(held)
          .matcher(new String(Files.readAllBytes(Paths.get("/proc/locks")))).find(); n++)
        Thread.sleep(100);
      // Releasing the first lock leaves only the started Write's lock, which must still mark the
      // folder as in use.
      other.close();
      onPlatform("Linux", new InstallerTestSupport.Body()
      {
        public void run() throws Exception
        {
          // Unattended, so a folder in use gives false without a dialog.
          assertFalse(new PreInstallAction().install(context(base, true, "TFO_CONFIGFOLDER", ".tfwrite")));
        }
      });
    }
    finally
    {
      write.destroy();
    }
  }
}
