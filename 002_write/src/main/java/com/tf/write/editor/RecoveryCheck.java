package com.tf.write.editor;

/**
 * file open 전에 recovery file이 있는지 확인하기 위한 interface
 */
public interface RecoveryCheck {
	/**
	 * @return true if recovery files were selected and confirmed
	 */
	public boolean hasRecoveryFiles();
}
