/*
 * Unchecks and hides the given checkbox and sets executeLauncherAction to false unless the
 * installer runs on Windows other than Vista and the compiler variable TFO.NAG.NAME is exactly
 * "TF"; in that one case checkbox and variable are left untouched.
 */
import com.install4j.api.Util;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_5 extends Script
{
  private void eval(Context context, FormComponent formComponent,
      FormEnvironment formEnvironment, JCheckBox checkBox) throws Exception
  {
    if (!Util.isWindows() || Util.isWindowsVista()
        || !"TF".equals(context.getCompilerVariable("TFO.NAG.NAME")))
    {
      checkBox.setSelected(false);
      checkBox.setVisible(false);
      context.setVariable("executeLauncherAction", Boolean.FALSE);
    }
  }

  protected Object evaluate(Object[] args) throws Exception
  {
    eval((Context) args[0], (FormComponent) args[1],
        (FormEnvironment) args[2], (JCheckBox) args[3]);
    return null;
  }
}
