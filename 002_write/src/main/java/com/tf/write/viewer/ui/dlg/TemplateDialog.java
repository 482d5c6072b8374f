/*
 * Builds a dialog's components from a template resource, which the constructor reads line by line,
 * skipping blank lines and lines that start with "#". Each line creates one component, names it by
 * its id, stores it in a map and adds it to its parent, so a parent must appear on an earlier line
 * than its children. Subclasses get button presses through actionPerformed. They reach components
 * by id through findComponent and reach the editor through the stored ActionContext.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.model.Selection;
import com.tf.write.viewer.ui.control.WImageButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A dialog built from a template: a text file with one component a line,
 * {@code id type parent constraint [text key]} (parent "-" is the content pane, constraint "-"
 * none). Types: panel (BorderLayout), panel/grid/rows/cols, panel/flow, panel/box (a vertical
 * box that gives hidden children no room), label, text, button, imagebutton, scroll, tree.
 * Components are named by their id; the dialog listens to its buttons.
 */
@SuppressWarnings("serial")
public abstract class TemplateDialog extends JDialog implements ActionListener {

    /**
     * Borders offered to subclasses for fields and buttons.
     */
    protected Border fieldBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    protected Border buttonBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);

    private final ActionContext context;
    /**
     * Maps each id to its component and is filled in template order. add looks parents up here,
     * and a later line with the same id replaces the earlier entry.
     */
    private final Map<String, Component> components = new HashMap<String, Component>();

    /** @param template the resource path of the template, read through the class loader */
    public TemplateDialog(ActionContext context, boolean modal, String template, ResourceBundle bundle) {
        // The modal flag chooses between modality for the whole application and no modality.
        super(context.getWindow(), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.context = context;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The template is read as UTF-8. A read failure becomes an IllegalArgumentException that
        // names the template.
        InputStream in = TemplateDialog.class.getClassLoader().getResourceAsStream(template);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    // Tokens are split on runs of whitespace, so the text must be a single token,
                    // and anything after the fifth token is ignored.
                    add(line.split("\\s+"), bundle);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(template, e);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void add(String[] tokens, ResourceBundle bundle) {
        // The fifth token is used as a bundle key if the bundle contains it, and as literal text
        // otherwise. A line with only four tokens gives null text.
        String text = tokens.length > 4 ? (bundle.containsKey(tokens[4]) ? bundle.getString(tokens[4]) : tokens[4]) : null;
        String[] type = tokens[1].split("/");
        JComponent c;
        if (type[0].equals("panel")) {
            JPanel panel = new JPanel();
            // A bare "panel" gets a BorderLayout, and panel/grid/2/3 gets a GridLayout of 2 rows
            // and 3 columns. "flow" aligns right, and any other suffix, such as box, gives a
            // vertical BoxLayout.
            panel.setLayout(type.length == 1 ? new BorderLayout(4, 4)
                : type[1].equals("grid") ? new GridLayout(Integer.parseInt(type[2]), Integer.parseInt(type[3]), 4, 4)
                : type[1].equals("flow") ? new FlowLayout(FlowLayout.RIGHT)
                : new BoxLayout(panel, BoxLayout.Y_AXIS));
            c = panel;
        } else if (type[0].equals("label")) {
            c = new JLabel(text);
        } else if (type[0].equals("text")) {
            c = new JTextField(24);
        } else if (type[0].equals("button") || type[0].equals("imagebutton")) {
            // An image button shows its text centred below the image.
            AbstractButton b = type[0].equals("button") ? new JButton(text) : new WImageButton();
            if (b instanceof WImageButton) {
                b.setText(text);
                b.setVerticalTextPosition(SwingConstants.BOTTOM);
                b.setHorizontalTextPosition(SwingConstants.CENTER);
            }
            b.addActionListener(this);
            c = b;
        } else if (type[0].equals("scroll")) {
            c = new JScrollPane();
            c.setPreferredSize(new Dimension(320, 160));
        } else if (type[0].equals("tree")) {
            c = new JTree(new DefaultMutableTreeNode());
        } else {
            throw new IllegalArgumentException(tokens[1]);
        }
        c.setName(tokens[0]);
        components.put(tokens[0], c);
        // A parent of "-" means the content pane. Otherwise the parent must already be in the map
        // from an earlier line.
        Container parent = tokens[2].equals("-") ? getContentPane() : (Container) components.get(tokens[2]);
        // A scroll parent takes the child as its viewport view instead of adding it, so each
        // scroll shows one child.
        if (parent instanceof JScrollPane) {
            ((JScrollPane) parent).setViewportView(c);
        } else {
            // A constraint of "-" adds the child with null constraints. Any other string is passed
            // as it is, for example "North" for a BorderLayout parent.
            parent.add(c, tokens[3].equals("-") ? null : tokens[3]);
        }
    }

    /** The component with the id, or null. */
    public Component findComponent(String id) {
        return components.get(id);
    }

    public String getComponentName(Object component) {
        return ((Component) component).getName();
    }

    public ActionContext getActionContext() {
        return context;
    }

    /** The editor of the window's document. */
    public Selection getSelection() {
        return context.getEditorState().getSelection();
    }

    public Window getOwnerFrame() {
        return getOwner();
    }

    public void closeDialog() {
        dispose();
    }
}
