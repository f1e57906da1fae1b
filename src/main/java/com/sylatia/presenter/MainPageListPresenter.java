/*
 * Loads slides and more articles, refreshes, and handles taps on an Article or a Slide. Paging
 * takes no argument here.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Slide;

public interface MainPageListPresenter extends PresenterBase {
    void loadSlides();
    void loadMoreArticles();
    void clickArticle(Article article);
    void clickSlide(Slide slide);
    void refresh();
}
