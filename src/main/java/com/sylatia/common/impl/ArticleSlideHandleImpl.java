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
        // MODE_SLIDE tells readers that only the slide is set here, not an article.
        articleDetailsData.setClickMode(ArticleDetailsData.MODE_SLIDE);
        dataManager.getAppData().setArticleDetailsData(articleDetailsData);
    }
}
