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
        // Mode 0 marks an article click. The slide handler sets mode 1 and a slide instead, so
        // readers must check the mode.
        articleDetailsData.setClickMode(0);
        dataManager.getAppData().setArticleDetailsData(articleDetailsData);
    }
}
