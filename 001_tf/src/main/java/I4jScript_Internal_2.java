/*
 * Reports true only when running on macOS and the compiler variable TFO.PREMIUM.EDITION equals
 * "true" ignoring case; evaluate boxes the boolean through PrimitiveWrapper for the script
 * runtime.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_2 extends Script
{
  private boolean eval(InstallerContext context) throws Exception
  {
    if (Util.isMacOS()
        && "true".equalsIgnoreCase(context.getCompilerVariable("TFO.PREMIUM.EDITION")))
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
    return PrimitiveWrapper.wrap(eval(
        (InstallerContext) args[0]));
  }
}
