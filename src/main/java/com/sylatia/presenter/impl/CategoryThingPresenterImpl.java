/*
 * Loads the things of the category held in app data page by page and pushes each page into the
 * view. The constructor reads the category, sets up the view, and starts the first load.
 * loadThingData passes the stored pagination to the interactor and keeps the one it returns, so
 * each later call asks for the next page; refresh sets it back to null to start over. The
 * isLoading flag stops overlapping requests, and every callback clears it and ends the view's
 * progress and refresh indicators.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.data.WikiData;
import com.sylatia.interactor.LoadThingArrayInteractor;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.impl.LoadCategoryThingArrayInteractorImpl;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.CategoryThingPresenter;
import com.sylatia.viewModels.CategoryThingView;

import java.util.List;

public class CategoryThingPresenterImpl extends PresenterImplBase implements
		CategoryThingPresenter {

	/**
	 * Bound to the data manager; it gets the category as its extra before each load.
	 */
	LoadThingArrayInteractor interactor;

	/**
	 * Pagination from the last successful load; null means the next request starts from the first
	 * page.
	 */
	Pagination thingPagination;
	CategoryThingView thingView;

	CategoryBase category;

	/**
	 * Set just before a request is sent and cleared in each of the three callbacks.
	 */
	boolean isLoading = false;

	public CategoryThingPresenterImpl(CategoryThingView thingView,
			DataManager dataManager) {
		this.thingView = thingView;
		setDataManager(dataManager);
		interactor = new LoadCategoryThingArrayInteractorImpl(getDataManager());
		// Any exception in this lookup chain is printed and leaves category null.
		try{
			category = getDataManager().getAppData().getCategoryThingListData()
				.getCategory();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(category==null){
			thingView.finishThisView();
		}
		// More things are assumed until the first response's pagination says otherwise.
		this.thingView.setHasMoreThings(true);
		this.thingView.setCategory(category);
		loadThingData();
	}

	@Override
	public void loadThingData() {
		interactor.setExtra(category);
		// While a load is running, a second call only ends the view's refresh indicator and sends
		// no request.
		if (isLoading) {
			thingView.refreshComplete();
		} else {
			isLoading = true;
			thingView.showProgress();
			interactor.loadThings(thingPagination,
					new OnThingArrayLoadedListener() {

						@Override
						public void onSuccess(Pagination pagination,
								List<Thing> thingList) {
							thingPagination = pagination;
							thingView.addThingList(thingList);
							// A pagination with hasNext true keeps paging on; a null pagination or
							// hasNext false stops it.
							if (pagination != null && pagination.hasNext()) {
								thingView.setHasMoreThings(true);
							} else {
								thingView.setHasMoreThings(false);
							}
							isLoading = false;
							thingView.hideProgress();
							thingView.refreshComplete();
						}

						@Override
						public void onNetworkError(int responseCode,
								String errorMessage) {
							thingView.alertNetworkError(responseCode,
									errorMessage);
							isLoading = false;
							thingView.hideProgress();
							thingView.refreshComplete();
						}

						@Override
						public void onError(String title, String errorMessage) {
							thingView.showAlertMessage(title, errorMessage);
							isLoading = false;
							thingView.hideProgress();
							thingView.refreshComplete();
						}
					});
		}
	}

	@Override
	public void refresh() {
		// With pagination cleared and the list emptied, the next load fetches the first page and
		// does not append to old results.
		thingPagination = null;
		thingView.clearThingList();
		thingView.setCategory(category);
		loadThingData();
	}

	@Override
	public void clickOnThing(Thing thing) {
		// The detail data is stored in app data before navigating, so the opened screen can read
		// the selected thing.
		ThingDetailData thingDetailData = new ThingDetailData(thing);
		getDataManager().getAppData().setThingDetailData(thingDetailData);
		thingView.navigateToThing();
	}

	@Override
	public void clickOnWiki() {
		WikiData wikiData = new WikiData(category);
		getDataManager().getAppData().setWikiData(wikiData);
		thingView.navigateToCategoryWiki();
	}

	@Override
	public void refreshViews() {
		refresh();
	}

	@Override
	public void clearData() {
		// After this, a new presenter built on the same data manager finds no category.
		getDataManager().getAppData().setCategoryThingListData(null);
	}
}
