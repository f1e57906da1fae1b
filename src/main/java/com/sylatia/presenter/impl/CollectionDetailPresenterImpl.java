/*
 * Loads a collection and its article list in one batched request keyed by hash or id, and handles
 * share and article taps. The constructor shows progress and starts the data manager loading if it
 * has not loaded yet; the fetch itself starts only when refreshCollectionDetail is called. The
 * response has two parts, each with its own code, and each is checked on its own, so one failed
 * part shows an alert while the other can still be shown. A loading flag stops overlapping
 * requests, and the last key is kept so refreshViews can reload the same collection.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCollectionBatchingInteractor;
import com.sylatia.interactor.callbacks.OnLoadCollectionBatchingListener;
import com.sylatia.interactor.impl.LoadCollectionBatchingInteractorImpl;
import com.sylatia.internet.RequestCode;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Collection;
import com.sylatia.model.business.CollectionBatchingData;
import com.sylatia.presenter.CollectionDetailPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.CollectionDetailView;

/**
 * 合集详情presenter
 */
public class CollectionDetailPresenterImpl extends PresenterImplBase implements CollectionDetailPresenter {

    private CollectionDetailView mCollectionDetailView;
    private LoadCollectionBatchingInteractor mLoadCollectionBatchingInteractor;
    /**
     * Set when a batch request is sent and cleared in each callback.
     */
    private boolean isLoadingCollectionDetail;
    /**
     * Collection from the last successful response; null until then, so share does nothing.
     */
    private Collection mCollection;
    /**
     * Last key given through setHashOrId or refreshCollectionDetail; refreshViews reloads with it.
     */
    private String hashOrId;

    public CollectionDetailPresenterImpl(CollectionDetailView collectionDetailView, DataManager dataManager) {
        mCollectionDetailView = collectionDetailView;
        setDataManager(dataManager);
        mLoadCollectionBatchingInteractor = new LoadCollectionBatchingInteractorImpl(dataManager);
        registerInteractor(mLoadCollectionBatchingInteractor);
        hashOrId=null;
        mCollectionDetailView.showProgress();
        if(!getDataManager().isDataLoaded()){
            getDataManager().loadData();
        }
    }

    public void setHashOrId(String hashOrId) {
        this.hashOrId = hashOrId;
    }

    @Override
    public void clickOnShareButton() {
        if (mCollection != null) {
            mCollectionDetailView
                    .navigateToShare(mCollection);
        }
    }

    @Override
    public void clickArticle(Article article) {
        if(getDataManager()!=null){
            // Article data is reset before handleItem runs, so state from a previously opened
            // article does not carry over to the screen opened below.
            getDataManager().getAppData().resetArticleData();
            ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
            articleHandle.handleItem(article,getDataManager());
            // The event's target fields are the Article type name followed by the id and by the
            // title, with CollectionArticles as the source.
            FabricEvent.logArticleView(
                    FabricEvent.TargetType.Article.toString()+article.getId(),
                    FabricEvent.TargetType.Article.toString()+article.getTitle(),FabricEvent.Source.CollectionArticles.name());
            mCollectionDetailView.navigateToArticle();
        }
    }

    @Override
    public void refreshCollectionDetail(String hashOrId) {
        // While a load is running the call is dropped entirely, including its new key, and the
        // view's refresh indicator is not ended.
        if(!isLoadingCollectionDetail) {
            isLoadingCollectionDetail = true;
            this.hashOrId=hashOrId;
            mLoadCollectionBatchingInteractor.loadCollectionBatching(hashOrId, new OnLoadCollectionBatchingListener() {
                @Override
                public void onSuccess(CollectionBatchingData collectionBatchingData) {
                    collectionBatchingData.getCollection().getBody().getData();
                    // On a non-success code, this listener's onError shows the message as both
                    // title and text, clears the flag and ends the refresh; the method then goes
                    // on to the article part.
                    if (collectionBatchingData.getCollection().getBody().getCode() == RequestCode.Success) {
                        mCollectionDetailView.setCollection(collectionBatchingData.getCollection().getBody().getData());
                        mCollection = collectionBatchingData.getCollection().getBody().getData();

                    } else {
                        onError(collectionBatchingData.getCollection().getBody().getMessage(), collectionBatchingData.getCollection().getBody().getMessage());
                    }
                    // Checked on its own: for example, if the collection part succeeds and the
                    // articles part fails, the collection is shown and an alert reports the
                    // articles.
                    if (collectionBatchingData.getArticlesArray().getBody().getCode() == RequestCode.Success) {
                        mCollectionDetailView.setArticleList(collectionBatchingData.getArticlesArray().getBody().getData().getArticles());
                    } else {
                        onError(collectionBatchingData.getArticlesArray().getBody().getMessage(), collectionBatchingData.getArticlesArray().getBody().getMessage());
                    }
                    isLoadingCollectionDetail = false;
                    // Only this success path hides the progress indicator; the two error callbacks
                    // just end the refresh.
                    mCollectionDetailView.hideProgress();
                    mCollectionDetailView.refreshComplete();
                }

                @Override
                public void onNetworkError(int responseCode, String errorMessage) {
                    mCollectionDetailView.alertNetworkError(responseCode, errorMessage);
                    isLoadingCollectionDetail = false;
                    mCollectionDetailView.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    mCollectionDetailView.showAlertMessage(title, errorMessage);
                    isLoadingCollectionDetail = false;
                    mCollectionDetailView.refreshComplete();
                }
            });
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Reloads with the stored key, which is still null if no key was ever set.
        refreshCollectionDetail(hashOrId);
    }
}
