/*
 * loadCategoryAndTag takes no arguments; its result reaches OnMainCategoryListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnMainCategoryListener;

public interface LoadMainCategoryInteractor extends InteractorBase {
	void loadCategoryAndTag(OnMainCategoryListener listener);
}
