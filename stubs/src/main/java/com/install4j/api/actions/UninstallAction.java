/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api.actions;

import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public interface UninstallAction
{
  boolean uninstall(UninstallerContext context) throws UserCanceledException;

  int getPercentOfTotalInstallation();
}
