package com.tf.write.editor.ui.control;

import com.tf.write.WriteEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The pane beside the document where panels are shown (WriteEditor.addToPanel); hidden while
 * empty.
 */
@SuppressWarnings("serial")
public class TaskPane extends JPanel {

    public TaskPane(WriteEditor editor) {
        super(new BorderLayout());
        setName("TaskPane");
    }
}
