/*
 * Collection page contract that takes a Collection, its article list, and share, article, web and
 * thing navigation.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Collection;

import java.util.List;

public interface CollectionDetailView extends ViewModelBase {

    void setCollection(Collection collection);
    void setArticleList(List<Article> articles);
    void navigateToShare(Collection collection);
    void navigateToArticle();
    void navigateToWebView(String url);
    void navigateToThing();
}
