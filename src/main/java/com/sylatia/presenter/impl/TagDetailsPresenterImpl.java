/*
 * Fills the tag detail page and opens items picked from it. loadTagDetailsOfAll makes one batched
 * request that feeds related tags, articles and things to the view, and loadMoreThings fetches
 * later pages of things for the same showThings method. Clicks on an article or a thing put the
 * chosen item into the shared AppData and log a view event through FabricEvent before the view
 * navigates.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadTagDetailsInteractor;
import com.sylatia.interactor.callbacks.OnTagDetailsOfAllListener;
import com.sylatia.interactor.callbacks.OnTagDetailsThingsListener;
import com.sylatia.interactor.impl.LoadTagDetailsInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.TagDetailsBatchingData;
import com.sylatia.model.business.Thing;
import com.sylatia.model.business.ThingArray;
import com.sylatia.presenter.TagDetailsPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.TagDetailsView;

/**
 * @description 标签详情:标签所有领域
 */
public class TagDetailsPresenterImpl extends PresenterImplBase implements TagDetailsPresenter {
    private TagDetailsView view;
    private LoadTagDetailsInteractor interactor;
    public TagDetailsPresenterImpl(TagDetailsView tagDetailsView, DataManager dataManager) {
        view = tagDetailsView;
        this.setDataManager(dataManager);
        interactor = new LoadTagDetailsInteractorImpl(dataManager);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void loadTagDetailsOfAll(String tagId, String mode) {
        // One batched request fills the whole page. Each part's body data is cast (implicitly, from
        // the generic getData()) to the type its view method expects. A response holding another
        // type throws ClassCastException here.
        interactor.loadTagDetailsOfAll(tagId, mode, new OnTagDetailsOfAllListener() {
            @Override
            public void onTagDetailsSuccess(TagDetailsBatchingData batchingData) {
                // Related tags, articles and things are shown in that order; only the articles
                // part is unwrapped one level further, to its article list.
                view.showRelatedTags(batchingData.getTagDetailsRelatedTags().getBody().getData());
                view.showArticles(batchingData.getTagDetailsArticles().getBody().getData().getArticles());
                view.showThings(batchingData.getTagDetailsThings().getBody().getData());
            }
            // Failures are not passed to the view, so a failed load leaves the page as it was.
            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    /**
     * @param tagId 标签ID
     * @param sort 排序参数
     * @param page 加载页码
     */
    @Override
    public void loadMoreThings(String tagId, String sort, int page) {
        interactor.loadMoreThings(tagId, sort, page, new OnTagDetailsThingsListener() {
            @Override
            public void onThingsSuccess(ThingArray things) {
                // Each page goes to the same showThings used by the first load, so how pages
                // combine is up to the view.
                view.showThings(things);
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void clickArticle(Article article) {
        // Article data is reset before the handle fills it, so the handle starts from reset state
        // rather than from a previous article's.
        getDataManager().getAppData().resetArticleData();
        ArticleHandle<Article> handle = new ArticleHandleImpl();
        handle.handleItem(article, getDataManager());
        // Id and title are each logged prefixed with the Article target type's text, with
        // TagRelatedArticles as the source.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.TagRelatedArticles.name());
        view.navigateToArticle();
    }

    @Override
    public void clickThing(Thing thing) {
        // The thing is wrapped and stored in AppData before navigateToThing, so it is in place
        // when navigation starts.
        ThingDetailData thingDetailData = new ThingDetailData(thing);
        getDataManager().getAppData().setThingDetailData(thingDetailData);

        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                FabricEvent.TargetType.Thing.toString() + thing.getName(), FabricEvent.Source.TagDetail.name());
        view.navigateToThing();
    }
}
