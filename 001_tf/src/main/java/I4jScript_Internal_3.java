/*
 * Returns true only when the runtime variable executeLauncherAction is true and the compiler
 * variable app.unifiedLauncher does not parse as true; a missing app.unifiedLauncher parses as
 * false, so the condition then holds.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_3 extends Script
{
  private boolean eval(InstallerContext context, InstallAction action)
      throws Exception
  {
    if (context.getBooleanVariable("executeLauncherAction")
        && !Boolean.parseBoolean(context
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
