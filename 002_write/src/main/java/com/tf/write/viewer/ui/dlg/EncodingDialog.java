package com.tf.write.viewer.ui.dlg;

import com.tf.write.ActionContext;
import com.tf.write.resource.WriteResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Asks for the encoding of a text file before it is opened, with a guess preselected.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class EncodingDialog extends JDialog implements ActionListener {

    private final JComboBox encodings;
    private final JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private boolean confirmed;

    public EncodingDialog(ActionContext ctx, byte[] sample, String path) {
        super(ctx instanceof Frame ? (Frame) ctx : null, WriteResources.getString("IDMS_ENC_TITLE") + " - " + path, true);
        Set<String> names = new LinkedHashSet<String>();
        String[] known = { guess(sample), "UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE", "ISO-8859-1",
            "windows-1252", "EUC-KR", "Shift_JIS", "GB2312", Charset.defaultCharset().name() };
        for (int i = 0; i < known.length; i++) {
            if (Charset.isSupported(known[i])) {
                names.add(known[i]);
            }
        }
        encodings = new JComboBox(names.toArray());
        encodings.setName("encoding");
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(this);
        cancel.addActionListener(this);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(WriteResources.getString("IDMS_ENC_LABEL")));
        top.add(encodings);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * UTF-8 or UTF-16 if the sample starts with their byte order mark, UTF-8 if it is valid
     * UTF-8, else the platform's encoding (windows-1252 where that is UTF-8).
     */
    static String guess(byte[] b) {
        int b0 = b.length > 0 ? b[0] & 0xFF : 0;
        int b1 = b.length > 1 ? b[1] & 0xFF : 0;
        if (b0 == 0xEF && b1 == 0xBB) {
            return "UTF-8";
        }
        if (b0 == 0xFE && b1 == 0xFF || b0 == 0xFF && b1 == 0xFE) {
            return "UTF-16";
        }
        // an incomplete sequence at the end of the sample is no error (endOfInput false)
        if (!StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b), CharBuffer.allocate(b.length), false).isError()) {
            return "UTF-8";
        }
        String platform = Charset.defaultCharset().name();
        return platform.equals("UTF-8") ? "windows-1252" : platform;
    }

    public void actionPerformed(ActionEvent e) {
        confirmed = e.getSource() == ok;
        dispose();
    }

    /** Whether the dialog was closed with OK. */
    public boolean isConfirmed() {
        return confirmed;
    }

    /** The charset name chosen, e.g. "UTF-8". */
    public String getSelectedEncoding() {
        return (String) encodings.getSelectedItem();
    }
}
