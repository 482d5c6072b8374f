package com.tf.write;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Selection;

/**
 * The drawing state of a window as bits: 1 the document is editable, 2 a shape is selected,
 * 4 several shapes are selected, 8 a group is selected.
 */
public class ActionFlags {

	private ActionFlags() {
	}

	public static int getFlags(ActionContext ctx) {
		Selection sel = ctx == null || ctx.getEditorState() == null ? null : ctx.getEditorState().getSelection();
		if (sel == null) {
			return 0;
		}
		int flags = sel.isEditable() ? 1 : 0;
		DrawingShape[] shapes = sel.getDrawingSurface() == null ? null : sel.getDrawingSurface().getSelectedShapes();
		if (shapes != null && shapes.length > 0) {
			flags |= shapes.length > 1 ? 6 : 2;
			for (int i = 0; i < shapes.length; i++) {
				if (shapes[i].isGroup()) {
					flags |= 8;
				}
			}
		}
		return flags;
	}
}
