/*
 * Drives one article tab by paging articles for a given type and param from the interactor into
 * the view. A single flag stops requests from overlapping. The latest refreshed list is cached as
 * JSON under the tab name, so it can be shown before the network answers. refresh() restarts the
 * list and replaces the view's contents, loadMoreArticles() appends, and loadLocalArticles()
 * redraws from the cache. Every callback clears the loading flag and ends the view's refresh
 * state, so a failed request never blocks the next one.
 */
package com.sylatia.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainArticleListPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.MainArticleListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainArticleListPresenterImpl extends PresenterImplBase implements MainArticleListPresenter {
	
	MainArticleListView view;
	
	/**
	 * Cursor returned by the last successful load; it stays null until one arrives.
	 */
	Pagination articlePagination;
	
	LoadArticleInteractor articleInteractor;
	private Context mContext;
	
	private String type;
	
	private String param;
	
	/**
	 * Shared by refresh() and loadMoreArticles(); while it is true, both calls are dropped rather
	 * than queued.
	 */
	boolean isArticleLoading = false;

	private String tabName;
	
	public MainArticleListPresenterImpl(Context context,
			MainArticleListView view, String tabName, String type, String param, DataManager dataManager) {
		mContext = context;
		
		this.view = view;
		
		setDataManager(dataManager);
		
		// Starts optimistic so the view may ask for more before any page has arrived.
		view.setHasMoreArticle(true);
		articlePagination = null;
		articleInteractor = new LoadArticleInteractorImpl(dataManager);
		registerInteractor(articleInteractor);
		
		this.tabName = tabName;
		Log.d("TAG", "tabName:  " + tabName);
		this.type = type;
		
		this.param = param;
	}
	
	/**
	 * Replaces the param sent with later loads; a request already running keeps the value it was
	 * started with.
	 */
	public void setSlug(String param) {
		this.param = param;
	}
	
	@Override
	public void clickArticle(Article article) {
		// Without a data manager nothing happens, not even navigation.
		if (getDataManager() != null) {
			// Clears the previous article's data before the handle fills it with this article.
			getDataManager().getAppData().resetArticleData();
			ArticleHandle<Article> handle = new ArticleHandleImpl();
			handle.handleItem(article, getDataManager());
			FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.Channel.name());
			view.navigateToArticleSelected();
		}
	}

	@Override
	public void loadMoreArticles(Pagination pagination) {
		// Stored even while a load is running; in that case no request is made, and the running
		// request's success overwrites this value.
		articlePagination = pagination;
		if (isArticleLoading == false) {
			isArticleLoading = true;
			view.showProgress();
			articleInteractor.loadArticleListByCategory(articlePagination, type, param, new OnArticleListLoadedListener() {
				@Override
				public void onSuccess(Pagination pagination, List<Article> articleList) {
					articlePagination = pagination;
					// A null pagination from the interactor means no further pages.
					if (pagination == null) {
						view.setHasMoreArticle(false);
					} else {
						view.setHasMoreArticle(pagination.hasNext());
					}
					view.addArticleList(pagination, articleList);
					view.hideProgress();
					isArticleLoading = false;
					view.refreshComplete();
				}

				@Override
				public void onNetworkError(int status, String error) {
					view.alertNetworkError(status, error);
					isArticleLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}

				@Override
				public void onError(String errorTitle, String errorMessage) {
					view.showAlertMessage(errorTitle, errorMessage);
					isArticleLoading = false;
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
	}

	@Override
	public void refresh() {
		if (isArticleLoading == false) {
			view.showProgress();
			isArticleLoading = true;
			// Passes no cursor instead of articlePagination, and refreshArticles below replaces
			// the view's list instead of appending to it.
			articleInteractor.loadArticleListByCategory(null, type, param, new OnArticleListLoadedListener() {
				@Override
				public void onSuccess(Pagination pagination, List<Article> articleList) {
					articlePagination = pagination;
					if (pagination == null) {
						view.setHasMoreArticle(false);
					} else {
						view.setHasMoreArticle(pagination.hasNext());
					}
					view.refreshArticles(pagination, articleList);
					
					// Only refreshed lists are cached, keyed by tabName so each tab keeps its own
					// copy; appended pages are never stored.
					SPUtils.getInstance(mContext).putString(tabName, GsonUtil.getGsonObject().toJson(articleList));
					
					view.hideProgress();
					isArticleLoading = false;
					view.refreshComplete();
				}

				@Override
				public void onNetworkError(int status, String error) {
					view.alertNetworkError(status, error);
					isArticleLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}

				@Override
				public void onError(String errorTitle, String errorMessage) {
					view.showAlertMessage(errorTitle, errorMessage);
					isArticleLoading = false;
					view.hideProgress();
					view.refreshComplete();
				}
			});
		}
	}
	
	@Override
	public void loadLocalArticles() {
		String articleStr = SPUtils.getInstance(mContext).getString(tabName);
		
		// Reads back what refresh() wrote; Gson returns null for a null string, and the view is
		// then left unchanged.
		List<Article> articleList = GsonUtil.getGsonObject().fromJson(articleStr, new TypeToken<List<Article>>() {}.getType());;
		
		if (articleList!=null) {
			// articlePagination is null until a network load succeeds, so a cached list shown
			// first carries no cursor.
			view.refreshArticles(articlePagination, articleList);
		}
	}

}
