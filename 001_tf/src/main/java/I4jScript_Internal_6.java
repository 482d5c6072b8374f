/*
 * Decides whether uninstalling proceeds: unattended runs always continue; otherwise a question
 * dialog shows the ConfirmUninstall message with app.fullName substituted as argument {0}, and
 * only choosing the first button, Yes, returns true; evaluate boxes the result through
 * PrimitiveWrapper.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class I4jScript_Internal_6 extends Script
{
  private boolean eval(UninstallerContext context, UninstallAction action)
      throws Exception
  {
    if (context.isUnattended())
    {
      return true;
    }
    else if (Util.showOptionDialog(MessageFormat.format(
        context.getMessage("ConfirmUninstall"), context
            .getCompilerVariable("app.fullName")), new String[] {
        context.getMessage("ButtonYes"), context.getMessage("ButtonNo") }, JOptionPane.QUESTION_MESSAGE) == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  protected Object evaluate(Object[] args) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((UninstallerContext) args[0],
        (UninstallAction) args[1]));
  }
}
