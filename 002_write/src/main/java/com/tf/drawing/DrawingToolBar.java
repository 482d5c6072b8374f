/*
 * Builds a tool bar from the whitespace-separated tool names in the resource "bar.6". Each "-"
 * becomes a separator, and any other name becomes a button whose label, tip and action command
 * come from that name. Pressing a button looks up the host's action of that name at that moment
 * and runs it, so actions the host gains after construction still work.
 */
package com.tf.drawing;

import com.tf.common.control.ControlBar;
import com.tf.drawing.ui.Palette;
import com.tf.write.resource.WriteResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The drawing tool bar of a host: one button per tool named in the resource "bar.6"; a button
 * runs the host's action of that name, looked up when pressed.
 */
@SuppressWarnings("serial")
public class DrawingToolBar extends ControlBar implements Palette, ActionListener {

    private final DrawingHost host;

    public DrawingToolBar(DrawingHost host, boolean vertical) {
        this.host = host;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        // Trimming first keeps leading whitespace from yielding an empty first name; an empty
        // resource still yields one empty name, which the length check skips.
        String[] tools = WriteResources.getString("bar.6").trim().split("\\s+");
        for (int i = 0; i < tools.length; i++) {
            if ("-".equals(tools[i])) {
                addSeparator();
            } else if (tools[i].length() > 0) {
                JButton button = new JButton(WriteResources.getString(tools[i]));
                button.setName(tools[i]);
                button.setActionCommand(tools[i]);
                button.setToolTipText(WriteResources.getString(tools[i] + ".tip"));
                button.setFocusable(false);
                button.addActionListener(this);
                add(button);
            }
        }
    }

    public DrawingHost getHost() {
        return host;
    }

    public void actionPerformed(ActionEvent e) {
        Action action = host.getActionMap().get(e.getActionCommand());
        // A name with no action in the host's map does nothing.
        if (action != null) {
            action.actionPerformed(e);
        }
    }
}
