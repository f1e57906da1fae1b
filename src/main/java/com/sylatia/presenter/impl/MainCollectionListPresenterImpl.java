/*
 * Pages the collection list into a tab view, caching it under a single fixed key. refresh()
 * reloads with no cursor, replaces the view's collections and saves them as JSON under
 * COLLECTION_TAG. loadMoreCollections() appends the page for the given cursor without showing
 * progress, and loadLocalCollections() redraws the saved list. Both network paths share
 * isCollectionLoading, and every callback clears it and ends the view's refresh state.
 */
package com.sylatia.presenter.impl;

import android.content.Context;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCollectionInteractor;
import com.sylatia.interactor.callbacks.OnCollectionListLoadedListener;
import com.sylatia.interactor.impl.LoadCollectionInteractorImpl;
import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainCollectionListPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.TabCollectionListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainCollectionListPresenterImpl extends PresenterImplBase implements MainCollectionListPresenter {
	
	private Context mContext;

	private TabCollectionListView view;
	
	/**
	 * Cursor from the last successful load; null until one arrives.
	 */
	private Pagination collectionPagination;
	
	private LoadCollectionInteractor collectionInteractor;
	
	private boolean isCollectionLoading = false;

	/**
	 * Preferences key for the cached list; it is one key for all instances, so every collection
	 * tab shares the same cache.
	 */
	public static final String COLLECTION_TAG = "collection_list";
	
	public MainCollectionListPresenterImpl(Context context,
			TabCollectionListView view, DataManager dataManager) {
		mContext = context;
		this.view = view;
		// Lets the view request more before any page is known.
		view.setHasMoreCollection(true);
		collectionPagination = null;
		collectionInteractor = new LoadCollectionInteractorImpl(dataManager);
		registerInteractor(collectionInteractor);
	}

	@Override
	public void clickCollection(Collection collection) {
		FabricEvent.logCollectionView(FabricEvent.TargetType.Collection.toString() + collection.getId(), FabricEvent.TargetType.Collection.toString() + collection.getTitle(), FabricEvent.Source.Channel.name());
		// A negative id selects the hash as the identifier; otherwise the id is sent as text, so
		// id 17 gives "17" and id -1 gives the hash.
		view.navigateToCollectionSelected(collection.getId()<0?collection.getHash():""+collection.getId());
	}

	@Override
	public void loadMoreCollections(Pagination pagination) {
		// Saved even when the guard below drops the call; the running request's success then
		// overwrites it.
		collectionPagination = pagination;
		if (isCollectionLoading == false) {
			isCollectionLoading = true;
			// Unlike refresh(), this path never shows or hides a progress indicator.
			collectionInteractor.loadCollectionList(collectionPagination,
					new OnCollectionListLoadedListener() {

						@Override
						public void onSuccess(Pagination pagination,
								List<Collection> collectionList) {
							collectionPagination = pagination;
							// A null pagination means no further pages.
							if (pagination == null) {
								view.setHasMoreCollection(false);
							} else {
								view.setHasMoreCollection(pagination.hasNext());
							}
							view.addCollectionList(pagination, collectionList);
							isCollectionLoading = false;
							view.refreshComplete();
						}

						@Override
						public void onNetworkError(int status, String error) {
							view.alertNetworkError(status, error);
							isCollectionLoading = false;
							view.refreshComplete();
						}

						@Override
						public void onError(String errorTitle,
								String errorMessage) {
							view.showAlertMessage(errorTitle, errorMessage);
							isCollectionLoading = false;
							view.refreshComplete();
						}
					});
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void refreshViews() {
		refresh();
	}

	@Override
	public void refresh() {
		if (isCollectionLoading == false) {
			view.showProgress();
			isCollectionLoading = true;
			collectionInteractor.loadCollectionList(null, new OnCollectionListLoadedListener() {
				@Override
				public void onSuccess(Pagination pagination, List<Collection> collectionList) {
					collectionPagination = pagination;
					if (pagination == null) {
						view.setHasMoreCollection(false);
					} else {
						view.setHasMoreCollection(pagination.hasNext());
					}
					view.refreshCollections(pagination, collectionList);
					
					// Only the list from refresh() is cached; appended pages are not.
					SPUtils.getInstance(mContext).putString(COLLECTION_TAG, GsonUtil.getGsonObject().toJson(collectionList));
					
					view.hideProgress();
					isCollectionLoading = false;
					view.refreshComplete();
				}

				@Override
				public void onNetworkError(int status, String error) {
					view.alertNetworkError(status, error);
					isCollectionLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}

				@Override
				public void onError(String errorTitle, String errorMessage) {
					view.showAlertMessage(errorTitle, errorMessage);
					isCollectionLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}
			});
		}
	}
	
	@Override
	public void loadLocalCollections() {
		String collections = SPUtils.getInstance(mContext).getString(COLLECTION_TAG);
		
		// Gson gives null for a null string, and the view is then left unchanged.
		List<Collection> collectionList = GsonUtil.getGsonObject().fromJson(collections, new TypeToken<List<Collection>>() {}.getType());;
		
		if (collectionList!=null) {
			// collectionPagination is null if no network load has succeeded yet.
			view.refreshCollections(collectionPagination, collectionList);
		}
	}
}
