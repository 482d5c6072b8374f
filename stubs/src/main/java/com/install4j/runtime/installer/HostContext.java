/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.runtime.installer;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The context the host hands to actions and scripts: the compiler variables
 * of the build, the installer variables, the installer's messages, the
 * installation directory and the unattended flag.
 */
public class HostContext implements InstallerContext, UninstallerContext
{
  private final Properties compilerVariables;
  private final Map variables = new HashMap();
  private final Properties messages = new Properties();
  private final File installationDirectory;
  private final boolean unattended;

  public HostContext(Properties compilerVariables, File installationDirectory,
      boolean unattended) throws IOException
  {
    this.compilerVariables = compilerVariables;
    this.installationDirectory = installationDirectory;
    this.unattended = unattended;
    InputStream in = HostContext.class.getResourceAsStream("messages.properties");
    try
    {
      messages.load(in);
    }
    finally
    {
      in.close();
    }
  }

  public String getCompilerVariable(String name)
  {
    return compilerVariables.getProperty(name);
  }

  public Object getVariable(String name)
  {
    return variables.get(name);
  }

  public boolean getBooleanVariable(String name)
  {
    return Boolean.parseBoolean(String.valueOf(variables.get(name)));
  }

  public void setVariable(String name, Object value)
  {
    variables.put(name, value);
  }

  public String getMessage(String key)
  {
    return messages.getProperty(key, key);
  }

  public File getInstallationDirectory()
  {
    return installationDirectory;
  }

  public boolean isUnattended()
  {
    return unattended;
  }
}
