/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api.context;

import java.io.File;

public interface Context
{
  String getCompilerVariable(String name);

  Object getVariable(String name);

  boolean getBooleanVariable(String name);

  void setVariable(String name, Object value);

  String getMessage(String key);

  File getInstallationDirectory();

  boolean isUnattended();
}
