/*
 * Supplies a category's thing lists to the thing-list loader it extends, reading the category from
 * the extra set on that loader and requesting things by its slug.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.InternetUtil;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadCategoryThingArrayInteractorImpl extends LoadThingArrayInteractorImpl {
    public LoadCategoryThingArrayInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    protected ResponseObject<ThingArray> loadThings(ServerAdapter adapter, Pagination pagination) throws RequestFailException {
        // Accepts any CategoryBase, subclasses included through instanceof; null or another type
        // fails with a RequestFailException carrying code 500.
        if(! (this.getExtra() != null && this.getExtra()  instanceof CategoryBase) ){
            throw new RequestFailException(new InternetUtil.InternetResponse(500,"not setup category"));
        }
        CategoryBase category = (CategoryBase) (this.getExtra());

        // Null pagination fetches the first page; otherwise the page comes from getNextPage().
        if ( pagination == null ) {
            return adapter.getThingOperator().getCategoryThingsArray(category.getSlug());
        } else {
            return adapter.getThingOperator().getCategoryThingsArray(category.getSlug(),pagination.getNextPage());
        }
    }
}
