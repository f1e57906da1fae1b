/*
 * Loads the list directory with no arguments, reporting through OnListDirectoryListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnListDirectoryListener;

public interface LoadListDirectoryInteractor extends InteractorBase {
	void loadListDirectory(OnListDirectoryListener listener);
}
