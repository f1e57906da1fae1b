/*
 * Drives the home index screen. refresh() asks the index interactor for slides and channels in one
 * call, passes each part to the MainIndexView, and caches the slide response in SPUtils under
 * "slides". loadLocalIndexData() replays that cache so slides can show before any network load.
 * clickSlide routes a tapped slide by its numeric type to article, webpage, thing, ranking or
 * collection navigation, first storing any detail data the target needs in the DataManager's app
 * data. Index loads and daily-tip loads each have their own in-flight flag, so a second call of
 * the same kind is ignored until a callback clears it.
 */
package com.sylatia.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleSlideHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.DailyTipsInteractor;
import com.sylatia.interactor.LoadIndexInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnIndexLoadListener;
import com.sylatia.interactor.impl.DailyTipsInteractorImpl;
import com.sylatia.interactor.impl.LoadIndexInteractorImpl;
import com.sylatia.internet.RequestCode;
import com.sylatia.model.business.Channel;
import com.sylatia.model.business.ChannelsArray;
import com.sylatia.model.business.DailyTips;
import com.sylatia.model.business.IndexData;
import com.sylatia.model.business.Slide;
import com.sylatia.model.business.SlidesArray;
import com.sylatia.model.meta.MetaUtil;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.presenter.IndexPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.MainIndexView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IndexPresenterImpl extends PresenterImplBase implements IndexPresenter  {

    MainIndexView view;
    /**
     * Set just before loadIndex and cleared in each of the three listener callbacks, so a failed
     * load does not leave refresh blocked once the interactor reports back.
     */
    boolean isIndexLoading = false;
    private boolean isTipsLoading = false;
    LoadIndexInteractor indexInteractor;
    private DailyTipsInteractor dailyTipsInteractor;
    private Context mContext;

    /**
     * The data manager is set before the interactors are built, and both interactors are handed to
     * registerInteractor on the base class.
     */
    public IndexPresenterImpl(Context context,MainIndexView view, DataManager dataManager) {
        mContext = context;
        this.view = view;

        setDataManager(dataManager);

        indexInteractor = new LoadIndexInteractorImpl(dataManager);
        registerInteractor(indexInteractor);

        dailyTipsInteractor = new DailyTipsInteractorImpl(dataManager);
        registerInteractor(dailyTipsInteractor);
    }


    @Override
    public void clickSlide(Slide slide) {

        // Type 1 is an article: the app's article data is reset, ArticleSlideHandleImpl fills it
        // from the slide, and only then does the view navigate, so the data is in place first.
        if(slide.getType()==1){
            getDataManager().getAppData().resetArticleData();
            ArticleHandle<Slide> handle = new ArticleSlideHandleImpl();
            handle.handleItem(slide,getDataManager());

            FabricEvent.logArticleView(
                    FabricEvent.TargetType.Article.toString()+slide.getTarget(),
                    FabricEvent.TargetType.Article.toString()+slide.getTitle(),
                    FabricEvent.Source.Slide.name()
            );
            view.navigateToArticleSelected();
        }else if(slide.getType()==0){
            // Type 0 opens the slide link's HTML; the final else does the same for any type not
            // matched here.
            view.navigateToWebpage(slide.getLink().getHtml());
        }else if(slide.getType()==2){
            // Integer.valueOf throws NumberFormatException on a non-numeric target, and this
            // branch does not catch it, unlike type 4 below.
            ThingDetailData thingDetailData = new ThingDetailData(Integer.valueOf(slide.getTarget()));
            getDataManager().getAppData().setThingDetailData(thingDetailData);

            FabricEvent.logThingView(
                    FabricEvent.TargetType.Thing.toString()+slide.getTarget(),
                    FabricEvent.TargetType.Thing.toString()+slide.getTitle(),
                    FabricEvent.Source.Slide.name()
            );
            view.navigateToThingDetails();
        }else if(slide.getType()==19){

            FabricEvent.logRankingView(
                    FabricEvent.TargetType.Ranking.toString()+slide.getTarget(),
                    FabricEvent.TargetType.Ranking.toString()+slide.getTitle(),
                    FabricEvent.Source.Slide.name()
            );

            // The ranking id is parsed the same way as in type 2, with no catch around it.
            view.navigateToRankingDetails(Integer.valueOf(slide.getTarget()),slide.getTitle());

        }
        else if(slide.getType()==4){
            // Type 4 accepts either a numeric id or a hash. With target "12", tar becomes 12 and
            // "12" is passed on. With target "abc" the parse fails, tar stays -1, and the hash is
            // used instead; an empty hash means nothing is logged and no navigation happens.
            String target = slide.getTarget();
            int tar = -1;
            try {
                tar = Integer.parseInt(target);
            }catch (NumberFormatException e){

            }
            // no numeric id: fall back to the collection hash
            if(tar<=0){
                if (!TextUtils.isEmpty(slide.getHash())) {
                    FabricEvent.logCollectionView(
                            FabricEvent.TargetType.Collection.toString()+slide.getTarget(),
                            FabricEvent.TargetType.Collection.toString()+slide.getTitle(),
                            FabricEvent.Source.Slide.name()
                    );
                    view.navigateToCollectionDetail(slide.getHash());
                }
            }else{
                FabricEvent.logCollectionView(
                        FabricEvent.TargetType.Collection.toString()+slide.getTarget(),
                        FabricEvent.TargetType.Collection.toString()+slide.getTitle(),
                        FabricEvent.Source.Slide.name()
                );
                view.navigateToCollectionDetail(tar+"");
            }
        }
        else{
            view.navigateToWebpage(slide.getLink().getHtml());
        }

    }

    @Override
    public void refresh() {
        if(!isIndexLoading){
            view.isRefreshing();
            view.showProgress();
            isIndexLoading = true;
            // The slide and channel parts are checked separately, so a slide error still lets the
            // channels refresh, and the reverse.
            indexInteractor.loadIndex(new OnIndexLoadListener() {
                @Override
                public void onSuccess(IndexData indexData) {
                    //handle slides
                    if(indexData.getSlidesArray().getBody().getCode()==RequestCode.Success){
                        view.refreshSlides(indexData.getSlidesArray().getBody().getData().getSlides());
                        // The whole slides response body is stored as JSON; loadLocalIndexData
                        // reads the same key back as ResponseObject<SlidesArray>, so the key and
                        // the type must stay in step.
                        SPUtils.getInstance(mContext).putString("slides",GsonUtil.getGsonObject().toJson(indexData.getSlidesArray().getBody()));
                    }else{
                        view.showAlertMessage(indexData.getSlidesArray().getBody().getCode().name(), MetaUtil.getErrorMessage(indexData.getSlidesArray().getBody()));
                    }


                    //handle channels
                    if(indexData.getChannelsArray().getBody().getCode()==RequestCode.Success){
                        Channel latest = new Channel();
                        latest.setTitle("最新");
                        ArrayList<Channel> channelArrayList = indexData.getChannelsArray().getBody().getData().getChannels();
                        view.refreshTab(channelArrayList);
                    }else{
                        view.showAlertMessage(indexData.getChannelsArray().getBody().getCode().name(), MetaUtil.getErrorMessage(indexData.getChannelsArray().getBody()));
                    }

                    // The progress indicator is hidden and refreshing ended before saveData runs;
                    // the flag is reset last so a new refresh can start.
                    view.hideProgress();
                    view.refreshComplete();

                    saveData();
                    isIndexLoading = false;
                }

                @Override
                public void onNetworkError(int code, String message) {
                    // On network or general error nothing is cached and nothing is saved; only the
                    // flag and the view's loading state are reset.
                    view.alertNetworkError(code,message);
                    isIndexLoading = false;
                    view.hideProgress();
                    view.refreshComplete();

                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isIndexLoading = false;
                    view.hideProgress();
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadLocalIndexData() {
        // When nothing was cached, Gson returns null for a null string. The nested null checks
        // mean a missing or partial cache shows no slides instead of throwing.
        String slidesStr = SPUtils.getInstance(mContext).getString("slides");
        ResponseObject<SlidesArray> slidesArrayResponseObject = GsonUtil.getGsonObject().fromJson(slidesStr,
                new TypeToken<ResponseObject<SlidesArray>>() {
                }.getType());
        if(slidesArrayResponseObject!=null){
            if(slidesArrayResponseObject.getData()!=null){
                if(slidesArrayResponseObject.getData().getSlides()!=null){
                    view.refreshSlides(slidesArrayResponseObject.getData().getSlides());
                }
            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Delegates to refresh, so it is guarded by the same isIndexLoading flag.
        refresh();
    }

    @Override
    public void getDailyTips() {
        // A network failure is silent; any other error shows a fixed toast, and both clear the
        // flag so the tip can be requested again.
        if(!isTipsLoading){
            isTipsLoading = true;
            dailyTipsInteractor.getDailyTips(new OnBaseSuccessListener<DailyTips>() {
                @Override
                public void onSuccess(DailyTips data) {
                    view.navigateTips(data.getImageUrl());
                    isTipsLoading = false;
                }

                @Override
                public void onNetworkError(int code, String message) {
                    isTipsLoading = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showToastMessage("李斯特最近比较忙，日签稍后上传...");
                    isTipsLoading = false;
                }
            });
        }

    }


}
