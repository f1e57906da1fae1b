/*
 * View contract for a wiki page: title, content given as a URL, contributors and head photo, plus
 * login, opinion and share navigation.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.CategoryWiki;
import com.sylatia.model.business.Contributor;

import java.util.List;

public interface WikiPageView extends ViewModelBase {

    void setPageTitle(String pageTitle);

    void setArticleTitle(String articleTitle);

    void setContent(String url);

    void setContributors(List<Contributor> list);

    void setHeadPhoto(String photo);

    void navigateToLoginPage();

    void navigateToMyOpinionPage();

    void navigateToShare(CategoryWiki categoryWiki);

}
