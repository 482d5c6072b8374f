/*
 * Drives the installer's steps by hand from a command line. It loads variables from a properties
 * file into one HostContext and calls PreInstallAction.install. It then runs compiled scripts 1 to
 * 6 through evaluate, each with the arguments it expects. PostUninstallAction.uninstall is called
 * only when script 6 returns TRUE. Every step shares that one context, so a variable a script
 * sets, such as executeLauncherAction, is seen by the steps after it.
 */
package com.tf.installer;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.screens.SystemScreen;
import com.install4j.runtime.installer.HostContext;
import com.install4j.runtime.installer.helper.Script;
import com.tf.installer.action.PostUninstallAction;
import com.tf.installer.action.PreInstallAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.JCheckBox;

/**
 * Plays the installer's part: reads the compiler variables from a file, runs
 * the pre-install action, evaluates each script with the arguments the
 * installer hands it, runs the post-uninstall action and prints each result.
 * Usage: InstallerExample variables.properties [installDir] [-q]
 */
public class InstallerExample
{
  public static void main(String[] args) throws Exception
  {
    Properties variables = new Properties();
    InputStream in = new FileInputStream(args[0]);
    try
    {
      variables.load(in);
    }
    finally
    {
      in.close();
    }
    // args[1] is the install folder unless it is the flag: "vars.properties -q" gives ".", while
    // "vars.properties /opt/tf" gives /opt/tf.
    File installDir = new File(args.length > 1 && !"-q".equals(args[1])
        ? args[1] : ".");
    boolean unattended = "-q".equals(args[args.length - 1]);
    HostContext context = new HostContext(variables, installDir, unattended);

    PreInstallAction preInstall = new PreInstallAction();
    System.out.println("PreInstallAction.install: "
        + preInstall.install(context));

    SystemScreen screen = new SystemScreen();
    System.out.println("script 1: " + evaluate(1, context, screen));
    System.out.println("script 2: " + evaluate(2, context));
    JCheckBox launcherOption = new JCheckBox("Launcher", true);
    // Set before script 5 runs, so a change the script makes shows in the value printed after it.
    context.setVariable("executeLauncherAction", Boolean.TRUE);
    System.out.println("script 5: " + evaluate(5, context,
        new FormComponent() {}, new FormEnvironment() {}, launcherOption)
        + " (option visible " + launcherOption.isVisible() + ", selected "
        + launcherOption.isSelected() + ", executeLauncherAction "
        + context.getVariable("executeLauncherAction") + ")");
    System.out.println("script 3: " + evaluate(3, context, preInstall));
    System.out.println("script 4: " + evaluate(4, context, preInstall));

    PostUninstallAction postUninstall = new PostUninstallAction();
    Object confirmed = evaluate(6, context, postUninstall);
    System.out.println("script 6: " + confirmed);
    // Boolean.TRUE.equals answers false for a null or non-Boolean result instead of failing.
    if (Boolean.TRUE.equals(confirmed))
      System.out.println("PostUninstallAction.uninstall: "
          + postUninstall.uninstall(context));
  }

  /**
   * Evaluates the script I4jScript_Internal_n as the installer does.
   */
  public static Object evaluate(int n, Object... args) throws Exception
  {
    // The script class is loaded by name from the class path and must have a no-argument
    // constructor.
    Script script = (Script) Class.forName("I4jScript_Internal_" + n)
        .getDeclaredConstructor().newInstance();
    Method evaluate = Script.class.getDeclaredMethod("evaluate",
        Object[].class);
    // getDeclaredMethod finds evaluate even when it isn't public, and setAccessible lets invoke
    // call it.
    evaluate.setAccessible(true);
    // Wrapping args stops invoke from spreading the array, so evaluate gets the whole array as its
    // one Object[] parameter.
    return evaluate.invoke(script, new Object[] { args });
  }
}
