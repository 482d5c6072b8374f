/*
 * Opens PrintOptionDialog for the event's action context, without the getEnabledState check that
 * the neighbouring actions make first.
 */
package com.tf.write.editor.action;

import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.PrintOptionDialog;

import java.awt.event.ActionEvent;

/**
 * 인쇄옵션을 설정할때 사용한다.
 */
public class PrintOption extends EditorAction {
	@Override
	public void actionPerformed(ActionEvent evt) {
    PrintOptionDialog.showDialog(getActionContext(evt));
	}
}
