package com.tf.common.dlg;

import java.awt.Window;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Lists documents saved automatically before the program ended and recovers those the user
 * selects, through a {@link Recoverer}. Result 0 means OK, 2 cancel.
 */
@SuppressWarnings("serial")
public class RecoveryDialog extends JDialog {

    /** Recovers one document. */
    public interface Recoverer {
        /** @param file the recovery file without its extension; owner: the dialog's window */
        void recover(String file, Window owner);
    }

    private final JList<String> list = new JList<String>();
    private String[] files = new String[0];
    private String[] selected;
    private Recoverer recoverer;
    private int result = 2;

    public RecoveryDialog(Window owner) {
        super(owner);
        ResourceBundle texts = ResourceBundle.getBundle("com.tf.common.dlg.RecoveryDialog");
        setTitle(texts.getString("title"));
        JOptionPane pane = new JOptionPane(new Object[] { texts.getString("message"), new JScrollPane(list) },
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY,
                e -> finish(Integer.valueOf(JOptionPane.OK_OPTION).equals(e.getNewValue())));
        setContentPane(pane);
    }

    /** The recovery files (without extension) to offer; all start selected. */
    public void setFiles(String[] files) {
        this.files = files;
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = new File(files[i]).getName();
        }
        list.setListData(names);
        list.setSelectionInterval(0, files.length - 1);
    }

    public void setRecoverer(Recoverer recoverer) {
        this.recoverer = recoverer;
    }

    /** The files the user chose, null before OK. */
    public String[] getSelectedFiles() {
        return selected;
    }

    public int getResult() {
        return result;
    }

    private void finish(boolean ok) {
        dispose();
        if (ok) {
            int[] indices = list.getSelectedIndices();
            selected = new String[indices.length];
            for (int i = 0; i < indices.length; i++) {
                selected[i] = files[indices[i]];
                recoverer.recover(selected[i], getOwner());
            }
            result = 0;
        }
    }
}
