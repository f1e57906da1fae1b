/*
 * Root interface that each interactor here extends, requiring only cancelBackgroundTasks.
 */
package com.sylatia.interactor;

public interface InteractorBase {
	
	void cancelBackgroundTasks();
}
