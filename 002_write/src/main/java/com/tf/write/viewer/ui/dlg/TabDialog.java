/*
 * Reads the tab stops of the paragraph at the selection start into a TabStops object. The Set,
 * Clear and Clear All buttons edit that object in place, and fill rebuilds the list in inches
 * after each change. One listener serves all three buttons and the Enter key of the position
 * field. The edited stops are written to the selected paragraphs only on OK; Cancel drops the
 * edits.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Attributes;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.WriteResources;
import com.tf.write.viewer.ui.control.ruler.TabStops;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The Tabs dialog: shows the tab stops of the caret's paragraph in inches, lets the user set
 * and clear stops and gives the result to the selected paragraphs.
 */
public class TabDialog {

    private TabDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        Selection sel = ctx.getEditorState().getSelection();
        XMLDocument doc = sel.getDocument();
        // Stops are in twips, 1440 to an inch, which is the scale that fill and the Set branch
        // convert with.
        final TabStops stops = ElementUtil.getTabStops(
            doc.getParagraphElement(sel.getSelectionStart()).getAttributes(), doc.getFormats());
        final DefaultListModel<String> model = new DefaultListModel<String>();
        final JList<String> list = new JList<String>(model);
        final JTextField position = new JTextField(8);
        final JButton set = new JButton(WriteResources.getString("IDMS_TAB_SET"));
        final JButton clear = new JButton(WriteResources.getString("IDMS_TAB_CLEAR"));
        final JButton clearAll = new JButton(WriteResources.getString("IDMS_TAB_CLEAR_ALL"));
        list.setName("stops");
        position.setName("position");
        set.setName("set");
        clear.setName("clear");
        clearAll.setName("clearAll");
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == clearAll) {
                    // getStops returns a copy, so removing stops during the loop does not disturb
                    // the iteration.
                    for (int stop : stops.getStops()) {
                        stops.removeStop(stop);
                    }
                } else if (e.getSource() == clear && list.getSelectedIndex() >= 0) {
                    // List row i shows stop i because fill adds the stops in the same ascending
                    // order. The selected index therefore picks the stop to remove.
                    stops.removeStop(stops.getStops()[list.getSelectedIndex()]);
                } else if (e.getSource() != clear) {
                    try {
                        float inches = Float.parseFloat(position.getText().trim());
                        if (inches < 0) {
                            throw new NumberFormatException();
                        }
                        // Inches become rounded twips, so 0.5 gives 720 and 1.25 gives 1800.
                        // Negative or unreadable input beeps and adds nothing. A position that is
                        // already present is ignored by TabStops.
                        stops.addStop(Math.round(inches * 1440));
                    } catch (NumberFormatException ex) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
                fill(model, stops);
            }
        };
        set.addActionListener(listener);
        position.addActionListener(listener);
        clear.addActionListener(listener);
        clearAll.addActionListener(listener);
        fill(model, stops);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(set);
        buttons.add(clear);
        buttons.add(clearAll);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(position, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);
        if (JOptionPane.showConfirmDialog((Component) ctx, panel, WriteResources.getString("IDMS_TAB_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            Attributes a = new Attributes();
            ElementUtil.setTabStops(a, stops.getStops());
            int start = sel.getSelectionStart();
            // At least one character is passed, so a bare caret still sets the tab stops of its
            // own paragraph.
            doc.setParagraphAttributes(start, Math.max(1, sel.getSelectionEnd() - start), a, false);
        }
    }

    private static void fill(DefaultListModel<String> model, TabStops stops) {
        model.clear();
        for (int stop : stops.getStops()) {
            // Float division shows the twips as inches: 720 shows as 0.5 and 1800 as 1.25.
            model.addElement(String.valueOf(stop / 1440f));
        }
    }
}
