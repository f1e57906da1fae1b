/*
 * Main list contract holding both a slide list and an article list, with get and set pairs for the
 * current slide and article.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Slide;

import java.util.List;

public interface MainListView extends ViewModelBase {
    void navigateToWebpage(String url);
    void navigateToArticleSelected();
    void navigateToThingDetails();
    /**
     * The view holds the current slide and article positions; callers read them back with the
     * getters below.
     */
    void setCurrentSlide(int currentSlide);
    void setCurrentArticle(int currentArticle);
    int getCurrentSlide();
    int getCurrentArticle();
    void setHasMoreArticle(boolean hasMoreArticle);

    void clearArticleList();
    void addArticleList(List<Article> articles);

    /**
     * Slides come in through showSlides or refreshSlide, and articles through addArticleList or
     * refreshArticles.
     */
    void showSlides(List<Slide> slides);
    void refreshSlide(List<Slide> slides);
    void refreshArticles(List<Article> articleList);
}
