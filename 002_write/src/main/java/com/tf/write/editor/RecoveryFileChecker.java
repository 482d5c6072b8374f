/*
 * Looks for auto-recovery files before a file is opened and lets the user pick which to recover.
 * In edit mode it scans the configured recovery directory for names ending in ".wbf", passes their
 * paths without that suffix to a modal RecoveryDialog that uses a WriteAutoRecovery recoverer, and
 * reports whether the user confirmed a non-empty selection. View mode returns false without
 * looking.
 */
package com.tf.write.editor;

import com.tf.common.dlg.RecoveryDialog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.ConfigManager;
import com.tf.io.XFile;
import com.tf.write.ActionContext;
import com.tf.write.editor.action.WriteAutoRecovery;
import com.tf.write.util.XFileUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

/**
 * file open 전에 recovery file이 있는지 확인하는 클래스
 */
public class RecoveryFileChecker implements RecoveryCheck {
	private ActionContext context;

	public RecoveryFileChecker(ActionContext ctx) {
		this.context = ctx;
	}

	public boolean hasRecoveryFiles() {
		if (context.isViewMode()) {
			return false;
		}
		// collect files to recover
		ArrayList recoverFiles = new ArrayList();
		// A missing recovery directory leaves the list empty, so the method returns false without
		// showing a dialog.
		XFile recoverHome = new XFile(ConfigManager.getInstance().getRecoveryPath());
		if (recoverHome.exists()) {
			XFile[] list = recoverHome.listXFiles();
			if (ConfigManager.useFileFilter()) {
				list = XFileUtil.filter(list);
			}
			for (int k = 0; k < list.length; k++) {
				XFile f = list[k];
				// The suffix test ignores case, and the suffix is then cut off by length, so
				// "report.doc.wbf" becomes the recovery home path plus "report.doc".
				if (f.getName().toLowerCase().endsWith(".wbf")) {
					String originalName = f.getName().substring(0,
							f.getName().length() - ".wbf".length());
					recoverFiles.add(recoverHome.getAbsolutePath() + File.separator + originalName);
				}
			}
		}
		// if files are not exist, return
		if (recoverFiles.size() == 0) {
			return false;
		}
		
		String[] names = new String[recoverFiles.size()];
		for (int i=0; i<recoverFiles.size(); ++i) {
			names[i] = recoverFiles.get(i).toString();
		}
		RecoveryDialog recoverDialog = new RecoveryDialog(((Kong) context)
				.getKongWindow());
		recoverDialog.setModal(true);
		recoverDialog.setFiles(names);
		/*
		 * Set the custom recoverer.
		 */
		recoverDialog.setRecoverer(new WriteAutoRecovery());
		recoverDialog.pack();
		recoverDialog.setLocationRelativeTo((Component) context);
		// The dialog is modal, so this call blocks until it closes, and the selection is read only
		// afterwards.
		recoverDialog.setVisible(true);

		// True only when at least one file was selected and the dialog result is 0.
		if (recoverDialog == null || recoverDialog.getSelectedFiles() == null
				|| recoverDialog.getSelectedFiles().length <= 0 || recoverDialog.getResult() != 0) {
			return false;
		}
		return true;
	}
}
