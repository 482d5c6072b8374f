/*
 * Before installing on Linux or macOS, checks whether the configuration folder named by
 * TFO_CONFIGFOLDER under InstallHelper.configBaseDir is in use and asks the user to retry until it
 * is free; declining, or a missing variable, returns false and stops the install. Other platforms
 * pass straight through.
 */
package com.tf.installer.action;

import com.install4j.api.Util;
import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class PreInstallAction extends AbstractInstallAction
{
  public boolean install(InstallerContext installerContext)
      throws UserCanceledException
  {
    if (Util.isLinux() || Util.isMacOS())
    {
      String configFolder = installerContext
          .getCompilerVariable("TFO_CONFIGFOLDER");
      if (configFolder != null)
      {
        File configDir = new File(InstallHelper.configBaseDir, configFolder);
        // keep asking while the configuration folder is in use
        while (InstallHelper.isInUse(configDir, false))
        {
          // Each retry checks the folder again; when the user declines, false is returned at once
          // without a further check.
          if (!InstallHelper.promptRetry(installerContext))
            return false;
        }
      }
      else
      {
        return false;
      }
    }
    return true;
  }

  public int getPercentOfTotalInstallation()
  {
    return 5;
  }
}
