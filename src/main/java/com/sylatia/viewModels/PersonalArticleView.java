/*
 * Generic list view that adds navigation to an article page.
 */
package com.sylatia.viewModels;

public interface PersonalArticleView<L> extends ListBaseView<L> {
    void navigateToArticlePage();
}
