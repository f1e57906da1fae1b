package com.sylatia.data;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Slide;

/**
 * What the article screen shows: an article (click mode 0) or the article a slide points to
 * (click mode 1, the id is the slide's target).
 */
public class ArticleDetailsData {
    public static final int MODE_ARTICLE = 0;
    public static final int MODE_SLIDE = 1;

    private Article article;
    private Slide slide;
    private int clickMode;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Slide getSlide() {
        return slide;
    }

    public void setSlide(Slide slide) {
        this.slide = slide;
    }

    public int getClickMode() {
        return clickMode;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }
}
