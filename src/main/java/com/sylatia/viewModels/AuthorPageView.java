/*
 * Author screen contract: string profile fields and title, the inherited article list, a
 * more-articles flag and article navigation.
 */
package com.sylatia.viewModels;

public interface AuthorPageView extends ViewModelBase ,ArticleListView{

    void setName(String name);

    void setAvatar(String url);

    void setTagLine(String tagLine);

    void setAuthorBackground(String url);

    void setPageTitle(String PageTitle);

    void navigateToArticlePage();

    void setHasMoreArticles(boolean hasMore);
}
