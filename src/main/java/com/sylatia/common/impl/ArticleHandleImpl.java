package com.sylatia.common.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.data.ArticleDetailsData;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.Article;

public class ArticleHandleImpl implements ArticleHandle<Article> {

    @Override
    public void handleItem(Article article, DataManager dataManager) {
        ArticleDetailsData articleDetailsData = new ArticleDetailsData();
        articleDetailsData.setArticle(article);
        // MODE_ARTICLE marks an article click. The slide handler sets MODE_SLIDE and a slide
        // instead, so readers must check the mode.
        articleDetailsData.setClickMode(ArticleDetailsData.MODE_ARTICLE);
        dataManager.getAppData().setArticleDetailsData(articleDetailsData);
    }
}
