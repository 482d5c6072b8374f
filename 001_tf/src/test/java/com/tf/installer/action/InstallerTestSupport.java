package com.tf.installer.action;

import com.install4j.runtime.installer.HostContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Helpers for the installer tests: contexts, files, the platform and a
 * "user" that answers the installer's dialog.
 */
public class InstallerTestSupport
{
  public static HostContext context(File installDir, boolean unattended,
      String... variables) throws IOException
  {
    Properties p = new Properties();
    for (int i = 0; i < variables.length; i += 2)
      p.setProperty(variables[i], variables[i + 1]);
    return new HostContext(p, installDir, unattended);
  }

  public static File write(File file, String text) throws IOException
  {
    file.getParentFile().mkdirs();
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
    return file;
  }

  /**
   * Runs body with os.name set to the given name.
   */
  public static void onPlatform(String osName, Body body) throws Exception
  {
    // the preferences factory is picked from os.name once, on first use
    Preferences.userRoot();
    String old = System.getProperty("os.name");
    System.setProperty("os.name", osName);
    try
    {
      body.run();
    }
    finally
    {
      System.setProperty("os.name", old);
    }
  }

  public interface Body
  {
    void run() throws Exception;
  }

  /**
   * Presses one labelled button in each dialog that shows, in order; the
   * returned thread ends when all are pressed.
   */
  public static Thread answer(final String... labels)
  {
    Thread t = new Thread()
    {
      public void run()
      {
        try
        {
          for (String label : labels)
          {
            AbstractButton b = null;
            for (int n = 0; b == null && n < 200; n++)
            {
              Thread.sleep(50);
              for (Window w : Window.getWindows())
                if (b == null && w instanceof JDialog && w.isShowing())
                  b = find((Container) w, label);
            }
            final AbstractButton button = b;
            // JOptionPane resets its value once the dialog's "shown" event is handled: click after it
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(new Runnable()
            {
              public void run()
              {
                button.doClick();
              }
            });
            while (button.isShowing())
              Thread.sleep(50);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    t.start();
    return t;
  }

  static AbstractButton find(Container c, String label)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof AbstractButton
          && label.equals(((AbstractButton) child).getText()))
        return (AbstractButton) child;
      if (child instanceof Container)
      {
        AbstractButton b = find((Container) child, label);
        if (b != null)
          return b;
      }
    }
    return null;
  }
}
