/*
 * On Linux only, gets the private panel of a system screen by reflection and attaches an ancestor
 * listener to it; every other platform returns at once without touching the screen.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.beans.screens.SystemScreen;
import com.install4j.runtime.installer.helper.Script;

import java.lang.reflect.Field;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class I4jScript_Internal_1 extends Script
{
  private void eval(InstallerContext context, InstallerScreen screen) throws Exception
  {
	   if (!Util.isLinux()){
		   return;
	   }
	   
    try
    {
      // make the window visible as soon as the screen's panel is attached
      Field field = SystemScreen.class.getDeclaredField("panel");
      // Lifting the access check is needed because the field is private; if the field is missing,
      // holds no JPanel, or screen is not a SystemScreen, the catch below swallows the error and
      // prints only one line to standard error.
      field.setAccessible(true);
      ((JPanel)field.get(screen)).addAncestorListener(new AncestorListener()
      {
        public void ancestorAdded(AncestorEvent event)
        {
        	SwingUtilities.windowForComponent(event.getComponent()).setVisible(true);
        }

        public void ancestorMoved(AncestorEvent event) {}

        public void ancestorRemoved(AncestorEvent event) {}
      });
    }
    catch (Throwable t)
    {
      System.err.println("hT.Tj");
    }
  }

  protected Object evaluate(Object[] args) throws Exception
  {
    eval((InstallerContext)args[0], (InstallerScreen)args[1]);
    return null;
  }
}
