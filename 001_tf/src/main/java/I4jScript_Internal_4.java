/*
 * Counterpart of the preceding condition: true only when executeLauncherAction is set and
 * app.unifiedLauncher parses as true, so for the same variables the two scripts never both return
 * true.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_4 extends Script
{
  private boolean eval(InstallerContext context, InstallAction action)
      throws Exception
  {
    if (context.getBooleanVariable("executeLauncherAction")
        && Boolean.parseBoolean(context
            .getCompilerVariable("app.unifiedLauncher")))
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
    return PrimitiveWrapper.wrap(eval((InstallerContext) args[0],
        (InstallAction) args[1]));
  }
}
