/*
 * Supplies an article's thing lists to the thing-list loader it extends, reading the target
 * article from the extra set on that loader.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.InternetUtil;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadArticleThingArrayInteractorImpl extends LoadThingArrayInteractorImpl {
    public LoadArticleThingArrayInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    protected ResponseObject<ThingArray> loadThings(ServerAdapter adapter, Pagination pagination) throws RequestFailException {
        // The extra must be exactly an Article: null, another class, or a subclass (since
        // getClass().equals is used) fails with a RequestFailException carrying code 500.
        if(! (this.getExtra() != null && this.getExtra().getClass().equals(Article.class)) ){
            throw new RequestFailException(new InternetUtil.InternetResponse(500,"not setup article"));
        }
        Article article = (Article) (this.getExtra());

        if ( pagination == null ) {
            // The id is turned into a string by concatenation, so 42 becomes "42"; null pagination
            // fetches the first page.
            return adapter.getThingOperator().getArticleThingsArray(""+article.getId());
        } else {
            return adapter.getThingOperator().getArticleThingsArray(""+article.getId(), pagination.getNextPage());
        }
    }
}
