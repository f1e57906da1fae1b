package com.sylatia.common.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.data.ArticleDetailsData;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.Slide;

public class ArticleSlideHandleImpl implements ArticleHandle<Slide> {

    @Override
    public void handleItem(Slide slide, DataManager dataManager) {
        ArticleDetailsData articleDetailsData = new ArticleDetailsData();
        articleDetailsData.setSlide(slide);
        // Mode 1 tells readers that only the slide is set here, not an article.
        articleDetailsData.setClickMode(1);
        dataManager.getAppData().setArticleDetailsData(articleDetailsData);
    }
}
