/*
 * Opens PreferencesDialog with the event's action context, but only when getEnabledState, which
 * defers entirely to the EditorAction default, reports an enabled state.
 */
package com.tf.write.editor.action;

import com.tf.write.ActionContext;
import com.tf.write.EditorAction;
import com.tf.write.editor.ui.dlg.PreferencesDialog;

import java.awt.event.ActionEvent;

/**
 * 환경 설정 대화상자를 보여준다.
 */
public class Preferences extends EditorAction {

	@Override
	public void actionPerformed(ActionEvent evt) {
		
		if (!isEnabledState(getEnabledState(getActionContext(evt)))) {
			return;
		}
		
    PreferencesDialog.showDialog(getActionContext(evt));
  }
	
	@Override
	public int getEnabledState(ActionContext actionContext) {
		return super.getEnabledState(actionContext);
	}
}
