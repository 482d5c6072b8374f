package com.tf.write.editor;

import com.tf.write.model.EditModel;

/**
 * auto save handling
 */
public interface AutoSaveHandler {
	void startAutoSave(EditModel model);
	
	/**
	 * In AutoSaveController this stops the timer but keeps it for the next startAutoSave.
	 */
	void stopAutoSave();
	
	void saveNow();
	
	/**
	 * auto save의 inerval(분) 설정 
	 * @param minutes
	 */
	void setAutoSaveInterval(int minutes);
	
	/**
	 * current auto save의 inerval(분)을 가져온다.
	 * @return 0 if auto save is invalid, otherwise current minute
	 */
	int getAutoSaveInterval();
}
