/*
 * Moves the caret between the header and the footer of the page layout, but only while the
 * selection's content area is a header or footer; anywhere else nothing happens.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.model.LayoutException;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

public class SwitchBTNHeaderNFooter extends EditorAction
{

    @Override
	public void actionPerformed(ActionEvent ae)
    {
        Selection selection = getSelection(ae);
        if (selection.getContentArea().isHeaderFooter())
        {
            XMLDocument document = selection.getDocument();
            int offset = 0;
            // A header found at the caret sends the caret to the footer offset; any other case
            // sends it to the header offset.
            if (document.getHeader(selection.getCaretPosition()) != null)
            {
                offset = selection.getPageLayout().getFooterOffset();
            } else
            {
                offset = selection.getPageLayout().getHeaderOffset();
            }
            selection.setCaretPosition(offset);
            selection.moveCaretPosition(offset);
            try
            {
                // A layout failure while mapping the offset to a view rectangle is printed and
                // skipped, so the caret still moves and the view is repainted.
                selection.scrollRectToVisible(selection.modelToView(offset));
            }
            catch (LayoutException e)
            {
                e.printStackTrace();
            }
            selection.repaint();
        }
    }
}
