package com.tf.drawing;

import com.tf.write.model.ElementUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * The drawings of a document, seen through their anchor characters: every leaf element that
 * carries a shape.
 */
public class Drawing implements CanvasModel {

    private final Document document;

    public Drawing(Document document) {
        this.document = document;
    }

    /** The anchor elements, in document order. */
    public List<Element> getAnchors() {
        List<Element> anchors = new ArrayList<Element>();
        collect(document.getDefaultRootElement(), anchors);
        return anchors;
    }

    private static void collect(Element e, List<Element> anchors) {
        if (e.isLeaf()) {
            if (e.getAttributes().isDefined(ElementUtil.SHAPE)) {
                anchors.add(e);
            }
            return;
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            collect(e.getElement(i), anchors);
        }
    }
}
