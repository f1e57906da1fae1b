/*
 * Runs the front tab: a paged list of front items plus a row of recommended rankings. refresh()
 * and loadMoreFronts() share the isFrontLoading guard and the frontPagination cursor. refresh()
 * starts without a cursor, replaces the view's list and caches it as JSON under FRONT_TAG, which
 * loadLocalData() reads back. refreshViews() also fetches rankings, which have no guard and whose
 * failures are dropped. Clicks log an analytics event and then route to the view; article targets
 * are first prepared through the data manager.
 */
package com.sylatia.presenter.impl;

import android.content.Context;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadFrontInteractor;
import com.sylatia.interactor.RankingInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnFrontListLoadedListener;
import com.sylatia.interactor.impl.LoadFrontInteractorImpl;
import com.sylatia.interactor.impl.RankingInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Front;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainFrontListPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.TabFrontListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainFrontListPresenterImpl extends PresenterImplBase implements MainFrontListPresenter {
	
	private Context mContext;
	
	private TabFrontListView view;
	
	/**
	 * Cursor from the last successful front load; null until then.
	 */
	private Pagination frontPagination;
	
	private LoadFrontInteractor frontInteractor;

	private RankingInteractor rankingInteractor;
	
	private boolean isFrontLoading = false;
	
	/**
	 * Single preferences key, so all instances share one cached front list.
	 */
	public static final String FRONT_TAG = "front_list";

	public MainFrontListPresenterImpl(Context context,
			TabFrontListView view, DataManager dataManager) {
		
		mContext = context;
		
		this.view = view;
		
		setDataManager(dataManager);
		
		view.setHasMoreFront(true);
		frontPagination = null;
		frontInteractor = new LoadFrontInteractorImpl(dataManager);
		registerInteractor(frontInteractor);
		rankingInteractor = new RankingInteractorImpl(dataManager);
		registerInteractor(rankingInteractor);
	}
	
	@Override
	public void clickFront(Front front) {
		// With no data manager, neither preparation nor navigation happens.
		if (getDataManager() != null) {
			// Only target type 1 is treated as an article here; other types go straight to
			// navigation below.
			if (front.getTargetType() == 1) {
				getDataManager().getAppData().resetArticleData();
				// The article is built from the target id alone and handed to the data manager
				// before the view opens it.
				Article article = new Article(front.getTargetId());
				ArticleHandle<Article> handle = new ArticleHandleImpl();
				handle.handleItem(article, getDataManager());
				FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.Channel.name());
				
				
			}
			
			// A target id of zero or less selects the hash; otherwise the id is sent as text, so 0
			// gives the hash and 42 gives "42".
			view.navigateToFrontSelected(front.getTargetType(), front.getTargetId()<=0?front.getTargetHash():""+front.getTargetId());
		}
	}

	@Override
	public void loadMoreFronts(Pagination pagination) {
		// Stored even if the guard below drops the call; the running request's success then
		// overwrites it.
		frontPagination = pagination;
		if (isFrontLoading == false) {
			view.showProgress();
			isFrontLoading = true;
			frontInteractor.loadFrontList(frontPagination, new OnFrontListLoadedListener() {
				@Override
				public void onSuccess(Pagination pagination, List<Front> frontList) {
					frontPagination = pagination;
					// A null pagination means no further pages.
					if (pagination == null) {
						view.setHasMoreFront(false);
					} else {
						view.setHasMoreFront(pagination.hasNext());
					}
					view.addFrontList(pagination, frontList);
					view.hideProgress();
					isFrontLoading = false;
					view.refreshComplete();
				}

				@Override
				public void onNetworkError(int status, String error) {
					view.alertNetworkError(status, error);
					isFrontLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}

				@Override
				public void onError(String errorTitle, String errorMessage) {
					view.showAlertMessage(errorTitle, errorMessage);
					isFrontLoading = false;
					view.hideProgress();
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
		// Runs alongside refresh() and is not blocked by isFrontLoading.
		loadRecRankings();
	}

	@Override
	public void refresh() {
		
		if (isFrontLoading == false) {
			view.showProgress();
			isFrontLoading = true;
			// Passes no cursor, and refreshFronts below replaces the list instead of appending to
			// it.
			frontInteractor.loadFrontList(null, new OnFrontListLoadedListener() {
				@Override
				public void onSuccess(Pagination pagination, List<Front> frontList) {
					frontPagination = pagination;
					if (pagination == null) {
						view.setHasMoreFront(false);
					} else {
						view.setHasMoreFront(pagination.hasNext());
					}
					view.refreshFronts(pagination, frontList);
					
					// Only the list from refresh() is cached; pages from loadMoreFronts() are not.
					SPUtils.getInstance(mContext).putString(FRONT_TAG, GsonUtil.getGsonObject().toJson(frontList));
					
					view.hideProgress();
					isFrontLoading = false;
					view.refreshComplete();
				}

				@Override
				public void onNetworkError(int status, String error) {
					view.alertNetworkError(status, error);
					isFrontLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}

				@Override
				public void onError(String errorTitle, String errorMessage) {
					view.showAlertMessage(errorTitle, errorMessage);
					isFrontLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}
			});
		}
	}

	@Override
	public void loadLocalData() {
		String frontStr = SPUtils.getInstance(mContext).getString(FRONT_TAG);
		
		// Gson returns null for a null string, and the view is then left untouched.
		List<Front> frontList = GsonUtil.getGsonObject().fromJson(frontStr, new TypeToken<List<Front>>() {}.getType());;

		if (frontList!=null) {
			// frontPagination is still null when no network load has succeeded.
			view.refreshFronts(frontPagination, frontList);
		}
	}
	
	@Override
	public void loadRecRankings() {
		rankingInteractor.getRecommendRankings(new OnBaseSuccessListener<RankingArray>(){

			@Override
			public void onSuccess(RankingArray object) {
				view.setTopic(object);
			}

			// Ranking failures are silent: no alert is shown, and the previous topic row stays.
			@Override
			public void onNetworkError(int status, String error) {
				
			}

			@Override
			public void onError(String errorTitle, String errorMessage) {
				
			}
		});
	}
	
	@Override
	public void clickTopic(Ranking rec) {
		// Logs the ranking under the PromotedRankings source before the view opens it by id and
		// title.
		FabricEvent.logRankingView(FabricEvent.TargetType.Ranking.toString() + rec.getId(), FabricEvent.TargetType.Ranking.toString() + rec.getTitle(), FabricEvent.Source.PromotedRankings.name());
		view.navigateEnterTopic(rec.getId(), rec.getTitle());
	}
	
	@Override
	public void clickAllTopicEnter() {
		FabricEvent.logAllRankingsView();
		view.navigateEnterOfAll();
	}
	
}
