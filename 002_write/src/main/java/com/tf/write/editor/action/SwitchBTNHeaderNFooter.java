package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * Moves the caret between the header and footer of the current page, and only when the caret is
 * already in header or footer content.
 */
public class SwitchBTNHeaderNFooter extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent ae)
    {
        Selection selection = getSelection(ae);
        if (selection.getContentArea().isHeaderFooter())
        {
            XMLDocument xmldocument = (XMLDocument)selection.getDocument();
            int i = 0;
            // A header at the caret offset means the caret is in a header, so the jump goes to the
            // footer; otherwise it goes to the header.
            boolean flag = xmldocument.getHeader(selection.getCaretPosition()) != null;
            if (flag)
            {
                i = selection.getPageLayout().getFooterOffset();
            } else
            {
                i = selection.getPageLayout().getHeaderOffset();
            }
            selection.setCaretPosition(i);
            selection.moveCaretPosition(i);
            try
            {
                selection.scrollRectToVisible(selection.modelToView(i));
            }
            catch (LayoutException e)
            {
                // A layout failure is only printed; the caret has already moved and is still
                // marked as changed.
                e.printStackTrace();
            }
            selection.repaint();
        }
    }
}
