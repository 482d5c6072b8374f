package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.model.Selection;
import com.tf.write.resource.WriteResources;
import com.tf.write.viewer.ui.control.StatusBar;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.Element;

/**
 * Edit › Go To: moves the caret to the start of the line (paragraph or table) the user names,
 * counted in the caret's story as the status bar counts them.
 */
@SuppressWarnings("serial")
public class Goto extends EditorAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext ctx = getActionContext(e);
        if (!isEnabledState(getEnabledState(ctx))) {
            return;
        }
        Selection s = ctx.getEditorState().getSelection();
        List<Element> lines = StatusBar.getLines(s);
        String answer = JOptionPane.showInputDialog((Component) ctx, MessageFormat.format(
                WriteResources.getString("IDMS_GOTO_LINE"), lines.size()));
        if (answer == null) {
            return;
        }
        try {
            int line = Math.min(Math.max(Integer.parseInt(answer.trim()), 1), lines.size());
            s.setCaretPosition(lines.get(line - 1).getStartOffset());
            s.requestFocusInWindow();
        } catch (NumberFormatException ex) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
