/*
 * Loads one category by id, or a category list either with no arguments (top and all) or keyed by
 * an id (children and ancestors). Only loadCategory uses OnCategoryLoadedListener; the four list
 * methods share OnCategoryListLoadedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnCategoryListLoadedListener;
import com.sylatia.interactor.callbacks.OnCategoryLoadedListener;

public interface LoadCategoryInteractor extends InteractorBase {
	void loadCategory(String id, OnCategoryLoadedListener listener);
	void loadTopCategoryList(OnCategoryListLoadedListener listener);
	void loadChildrenCategoryList(String id, OnCategoryListLoadedListener listener);
	void loadAncestorList(String id, OnCategoryListLoadedListener listener);
	void loadAllCategoryList(OnCategoryListLoadedListener listener);
}
