/*
 * Tests compiled installer scripts 1 to 6 by running them through InstallerExample.evaluate with
 * the same argument lists main passes. Platform-dependent cases run inside onPlatform, which swaps
 * os.name for the body only. Each case builds its own HostContext with context. The uninstall
 * confirmation is answered by the background clicker that answer starts.
 */
package com.tf.installer;

import static com.tf.installer.InstallerExample.evaluate;
import static com.tf.installer.action.InstallerTestSupport.answer;
import static com.tf.installer.action.InstallerTestSupport.context;
import static com.tf.installer.action.InstallerTestSupport.onPlatform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.screens.SystemScreen;
import com.install4j.runtime.installer.HostContext;
import com.tf.installer.action.InstallerTestSupport;
import com.tf.installer.action.PostUninstallAction;
import com.tf.installer.action.PreInstallAction;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.event.AncestorEvent;

import org.junit.Test;

public class ScriptsTest
{
  /**
   * The working folder serves as install folder for every context built here.
   */
  private static final File DIR = new File(".");

  @Test
  public void script1ShowsTheWindowOnceThePanelIsAttachedOnLinux() throws Exception
  {
    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        SystemScreen screen = new SystemScreen();
        evaluate(1, context(DIR, false), screen);
        JComponent panel = screen.createComponent();
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        // the event Swing sends when the attached panel comes on screen
        panel.getAncestorListeners()[0].ancestorAdded(new AncestorEvent(panel,
            AncestorEvent.ANCESTOR_ADDED, frame.getContentPane(), frame));
        // Expects the ancestor listener that script 1 added to have made the frame visible.
        assertTrue(frame.isVisible());
        frame.dispose();
      }
    });
    onPlatform("Mac OS X", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        SystemScreen screen = new SystemScreen();
        evaluate(1, context(DIR, false), screen);
        // On Mac OS X script 1 is expected to add no ancestor listener at all.
        assertEquals(0, screen.createComponent().getAncestorListeners().length);
      }
    });
  }

  @Test
  public void script2IsTrueOnlyForPremiumOnMac() throws Exception
  {
    // Properties values are strings, so the script is expected to read "TRUE" as the premium flag
    // and a context without it as not premium.
    final HostContext premium = context(DIR, false, "TFO.PREMIUM.EDITION", "TRUE");
    onPlatform("Mac OS X", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        assertEquals(Boolean.TRUE, evaluate(2, premium));
        assertEquals(Boolean.FALSE, evaluate(2, context(DIR, false)));
      }
    });
    onPlatform("Linux", new InstallerTestSupport.Body()
    {
      public void run() throws Exception
      {
        // Even a premium context gives FALSE off the Mac.
        assertEquals(Boolean.FALSE, evaluate(2, premium));
      }
    });
  }

  @Test
  public void scripts3And4SplitTheLauncherActionByUnifiedLauncher() throws Exception
  {
    PreInstallAction action = new PreInstallAction();
    HostContext plain = context(DIR, false);
    HostContext unified = context(DIR, false, "app.unifiedLauncher", "true");
    // With executeLauncherAction unset, script 3 is FALSE.
    assertEquals(Boolean.FALSE, evaluate(3, plain, action));
    plain.setVariable("executeLauncherAction", Boolean.TRUE);
    unified.setVariable("executeLauncherAction", Boolean.TRUE);
    // Once executeLauncherAction is TRUE, exactly one of scripts 3 and 4 is TRUE: script 3 without
    // app.unifiedLauncher, script 4 with it set to "true".
    assertEquals(Boolean.TRUE, evaluate(3, plain, action));
    assertEquals(Boolean.FALSE, evaluate(4, plain, action));
    assertEquals(Boolean.FALSE, evaluate(3, unified, action));
    assertEquals(Boolean.TRUE, evaluate(4, unified, action));
  }

  @Test
  public void script5HidesTheLauncherOptionOutsideWindowsVistaOrTheTFName() throws Exception
  {
    // Each row holds os.name, TFO.NAG.NAME and the outcome. Only Windows 7 with the name TF keeps
    // the option, so Vista hides it and so does a different name.
    final String[][] cases = { { "Linux", "TF", "hide" },
        { "Windows Vista", "TF", "hide" }, { "Windows 7", "Other", "hide" },
        { "Windows 7", "TF", "keep" } };
    for (final String[] c : cases)
    {
      onPlatform(c[0], new InstallerTestSupport.Body()
      {
        public void run() throws Exception
        {
          HostContext ctx = context(DIR, false, "TFO.NAG.NAME", c[1]);
          // The variable is preset to TRUE and the box starts selected, so hiding shows as
          // visible, selected and the variable all turning false.
          ctx.setVariable("executeLauncherAction", Boolean.TRUE);
          JCheckBox box = new JCheckBox("", true);
          evaluate(5, ctx, new FormComponent() {}, new FormEnvironment() {}, box);
          boolean kept = c[2].equals("keep");
          assertEquals(kept, box.isVisible());
          assertEquals(kept, box.isSelected());
          assertEquals(kept, ctx.getBooleanVariable("executeLauncherAction"));
        }
      });
    }
  }

  @Test
  public void script6ConfirmsTheUninstallUnlessUnattended() throws Exception
  {
    PostUninstallAction action = new PostUninstallAction();
    // An unattended context confirms without any dialog.
    assertEquals(Boolean.TRUE, evaluate(6, context(DIR, true), action));
    // answer starts a thread that clicks No in the next dialog. evaluate blocks until that dialog
    // closes, so the clicker must be started before it.
    answer("No");
    assertEquals(Boolean.FALSE, evaluate(6, context(DIR, false), action));
    answer("Yes");
    assertEquals(Boolean.TRUE, evaluate(6, context(DIR, false), action));
  }
}
