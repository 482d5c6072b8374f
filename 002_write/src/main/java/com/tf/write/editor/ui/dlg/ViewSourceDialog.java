/*
 * Shows the element tree of the selection's document, as written by AbstractDocument.dump, in a
 * read-only scrolling text area. It returns without showing anything if the context, its editor
 * state or its selection is null.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;

import java.awt.Component;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;

/**
 * The View Source dialog: the element tree of the current document with its attributes and text.
 */
public class ViewSourceDialog {

    private ViewSourceDialog() {
    }

    public static void showDialog(ActionContext ctx) {
        if (ctx == null || ctx.getEditorState() == null || ctx.getEditorState().getSelection() == null) {
            return;
        }
        AbstractDocument doc = ctx.getEditorState().getSelection().getDocument();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The dump goes into an in-memory buffer. The same UTF-8 charset is used for writing and
        // for toString, so the text decodes exactly as written.
        doc.dump(new PrintStream(out, true, StandardCharsets.UTF_8));
        JTextArea area = new JTextArea(out.toString(StandardCharsets.UTF_8));
        area.setName("source");
        area.setEditable(false);
        JScrollPane scroll = new JScrollPane(area);
        // The fixed preferred size keeps the dialog bounded for large documents; the scroll pane
        // scrolls the rest.
        scroll.setPreferredSize(new Dimension(640, 480));
        JOptionPane.showMessageDialog((Component) ctx, scroll, WriteResources.getString("IDMS_VS_TITLE"),
            JOptionPane.PLAIN_MESSAGE);
    }
}
