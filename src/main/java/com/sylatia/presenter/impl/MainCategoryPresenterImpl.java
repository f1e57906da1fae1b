/*
 * Loads the category tree for a tabbed view: first the full top-level list, then the children of
 * each category, both kept in the DataManager's CategoryData. This object is the listener for both
 * kinds of request. isLoadingAll, set just before each request, tells onSuccess whether to store
 * the whole list or file the result as children under currentSlug. isLoading lets only one request
 * run at a time.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.CategoryData;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCategoryInteractor;
import com.sylatia.interactor.callbacks.OnCategoryListLoadedListener;
import com.sylatia.interactor.impl.LoadCategoryInteractorImpl;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.presenter.MainThingCategoryPresenter;
import com.sylatia.util.L;
import com.sylatia.viewModels.CategoryListView;

import java.util.List;

public class MainCategoryPresenterImpl extends PresenterImplBase implements MainThingCategoryPresenter, OnCategoryListLoadedListener {
	
	/**
	 * Index of the last clicked tab, shown again after every successful load.
	 */
	int currentId = 0;
	String currentSlug;
	Category currentCategory;
	
	CategoryListView view;
	
	LoadCategoryInteractor loadCategoryInteractor;
	
	boolean isLoadingAll;
	
	boolean isLoading;
	
	public MainCategoryPresenterImpl(DataManager dataManager, CategoryListView view) {
		
		this.view = view;
		
		setDataManager(dataManager);
		
		loadCategoryInteractor = new LoadCategoryInteractorImpl(dataManager);
		registerInteractor(loadCategoryInteractor);
		
		isLoading = false;
		isLoadingAll = false;
	}

	@Override
	public void refreshViews() {
		refreshMainCategoryList();
	}

	@Override
	public void clearData() {
	}

	@Override
	public void clickOnTab(int id) {
		// The id is used as an index into the top-level list, so tab 2 means the third category.
		// With no list yet, the full list is loaded first, and the children load has to wait for a
		// later click.
		currentId = id;
		CategoryData categoryData = getDataManager().getAppData()
				.getCategoryData();
		if (categoryData.getAllCategoryList() == null) {
			loadMainCategoryList();
		} else if (categoryData.getCategoryCache().get(
				categoryData.getAllCategoryList().get(id).getSlug()) == null) {
			loadCategoryChildren(categoryData.getAllCategoryList().get(id));
		}
		view.showTab(id);
	}

	@Override
	public void clickOnSecondLevelCategory(Category category) {
		view.navigateToSecondLevel(category);
	}

	@Override
	public void clickOnThirdLevelCategory(CategoryBase category) {
		view.navigateToThirdLevel(category);
	}

	@Override
	public void loadMainCategoryList() {
		// A second request while one is running only ends the view's refresh state.
		if (isLoading)
			view.refreshComplete();
		else {
			// Progress is shown only when there is nothing to display yet; otherwise the old list
			// stays visible while it reloads.
			if (getDataManager().getAppData().getCategoryData()
					.getAllCategoryList() == null) {
				view.showProgress();
			} else {
				view.refreshComplete();
			}
			isLoading = true;
			isLoadingAll = true;
			loadCategoryInteractor.loadAllCategoryList(this);
		}
	}

	@Override
	public void refreshMainCategoryList() {
		// Clearing the list first makes loadMainCategoryList show progress; this is skipped during
		// a load so the visible data is not dropped mid-request.
		if (!isLoading)
			getDataManager().getAppData().getCategoryData().setAllCategoryList(null);
		loadMainCategoryList();
	}

	@Override
	public void loadCategoryChildren(Category category) {
		L.d("Load category", "start");
		if (isLoading == false) {
			L.d("Load category", "loading");
			// Children already in the cache are not fetched again, and no progress is shown.
			if (getDataManager().getAppData().getCategoryData()
					.getCategoryCache().get(category.getSlug()) == null) {
				isLoading = true;
				isLoadingAll = false;
				view.showProgress();
				this.currentSlug = category.getSlug();
				this.currentCategory = category;
				loadCategoryInteractor.loadChildrenCategoryList(
						category.getSlug(), this);
			}
		}
	}

	@Override
	public void onSuccess(List<Category> categoryList) {
		if (isLoadingAll) {
			getDataManager().getAppData().getCategoryData()
					.setAllCategoryList(categoryList);
			// Removes the old cache entries for these top-level slugs before saveChildrenCategory
			// writes the children carried in the new list.
			clearChildrenCategory(categoryList);
			saveChildrenCategory(categoryList);
		} else {
			getDataManager().getAppData().getCategoryData().getCategoryCache()
					.put(currentSlug, categoryList);
		}
		view.notifyDataUpdated();
		isLoading = false;
		view.refreshComplete();
		this.saveData();
		view.hideProgress();
		
		// Selects the stored tab again so the view redraws it with the new data.
		view.showTab(currentId);
	}

	private void saveChildrenCategory(List<Category> categoryList) {
		for (Category category : categoryList) {
			// Categories without a slug are not cached, because the slug is the cache key.
			if (category.getSlug() != null) {
				getDataManager().getAppData().getCategoryData()
				.getCategoryCache().put(category.getSlug(),
						category.getChildren());
			}
		}
		
	}

	private void clearChildrenCategory(List<Category> categoryList) {
		for (Category category : categoryList) {
			getDataManager().getAppData().getCategoryData().getCategoryCache()
					.remove(category.getSlug());
		}
	}

	@Override
	public void onNetworkError(int status, String error) {
		// Errors leave isLoadingAll and the cache unchanged; only isLoading is reset and the
		// view's progress and refresh state are closed.
		view.alertNetworkError(status, error);
		view.hideProgress();
		isLoading = false;
		view.refreshComplete();
	}

	@Override
	public void onError(String errorTitle, String errorMessage) {
		view.showAlertMessage(errorTitle, errorMessage);
		view.hideProgress();
		isLoading = false;
		view.refreshComplete();
	}
}
