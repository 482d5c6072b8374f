package com.tf.write.model.view5;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Element;
import javax.swing.text.TableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The view of a table: the JDK's table layout (which reads COLSPAN), its rows made with
 * createTableRow, placed at the left margin.
 */
public class WriteTableView extends TableView {

    private final ViewFactory rows = new ViewFactory() {
        public View create(Element row) {
            return createTableRow(row);
        }
    };

    public WriteTableView(Element table) {
        super(table);
    }

    protected void loadChildren(ViewFactory f) {
        super.loadChildren(rows);
    }

    protected boolean updateChildren(DocumentEvent.ElementChange ec, DocumentEvent e, ViewFactory f) {
        return super.updateChildren(ec, e, rows);
    }

    /** No larger than its columns and rows need: cells fill their row, the table no more. */
    public float getMaximumSpan(int axis) {
        return getPreferredSpan(axis);
    }

    public float getAlignment(int axis) {
        return axis == X_AXIS ? 0 : super.getAlignment(axis);
    }
}
