/*
 * Asks for a search word, searches the photo service, and downloads every found picture to show as
 * a thumbnail list. It then downloads the picked one again and inserts it as an inline picture at
 * its pixel size through the selection's drawing surface. Any IOException ends in one error dialog
 * carrying its message.
 */
package com.tf.drawing;

import com.tf.drawing.photo.PhotoService;
import com.tf.write.EditorView;
import com.tf.write.model.Selection;
import com.tf.write.resource.WriteResources;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Inserts a picture from the photo service: asks for a search word, shows the pictures found,
 * and inserts the one picked as an inline picture at the caret.
 */
public class FlickrImages {

    private static final int THUMB = 96;

    private FlickrImages() {
    }

    public static void insert(EditorView view, boolean allowedToChangeDocument, boolean allowedToUpdateUI) {
        Selection sel = view.getSelection();
        String title = WriteResources.getString("IDMS_PHOTO_TITLE");
        String word = JOptionPane.showInputDialog(sel, WriteResources.getString("IDMS_PHOTO_SEARCH"), title,
                JOptionPane.QUESTION_MESSAGE);
        // The word is asked for even when changing the document is not allowed; cancelling gives
        // null, and either case ends here.
        if (word == null || !allowedToChangeDocument) {
            return;
        }
        try {
            PhotoService service = PhotoService.connect();
            List<String> names = service.search(word.trim());
            if (names.isEmpty()) {
                JOptionPane.showMessageDialog(sel, WriteResources.getString("IDMS_PHOTO_NONE"), title,
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            ImageIcon[] thumbs = new ImageIcon[names.size()];
            for (int i = 0; i < thumbs.length; i++) {
                Image image = new ImageIcon(service.download(names.get(i))).getImage();
                // A height of -1 keeps the aspect ratio at a width of 96, and the name is kept as
                // the icon's description.
                thumbs[i] = new ImageIcon(image.getScaledInstance(THUMB, -1, Image.SCALE_SMOOTH), names.get(i));
            }
            JList list = new JList(thumbs);
            list.setName("photos");
            // Preselecting the first picture lets OK without a click insert it.
            list.setSelectedIndex(0);
            if (JOptionPane.showConfirmDialog(sel, new JScrollPane(list), title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || list.getSelectedIndex() < 0) {
                return;
            }
            // Not flagged floating, so the shape stands in the line; its size is set only once the
            // bytes decode.
            DrawingShape shape = new DrawingShape(DrawingShape.PICTURE, new Rectangle());
            shape.setPicture(service.download(names.get(list.getSelectedIndex())));
            BufferedImage image = shape.getImage();
            if (image == null) {
                // Bytes that do not decode leave getImage null; throwing here reports the
                // picture's name in the same error dialog.
                throw new IOException(names.get(list.getSelectedIndex()));
            }
            // A 640 x 480 image gives a 640 x 480 shape.
            shape.getBounds().setSize(image.getWidth(), image.getHeight());
            sel.getDrawingSurface().insert(shape);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(sel, WriteResources.getString("IDMS_PHOTO_ERROR") + "\n" + e.getMessage(),
                    title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
