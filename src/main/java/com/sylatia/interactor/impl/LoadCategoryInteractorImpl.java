/*
 * Loads categories from the server. The three list methods funnel into the private
 * loadCategoryList, where the slug chooses the operator call, while loadCategory and
 * loadAncestorList build their own tasks. Every request is wrapped in a RequestAsyncTask and
 * started through runAsyncTask, so it runs after the base class's token check. List results reach
 * the listener as the categories extracted from the CategoryArray.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCategoryInteractor;
import com.sylatia.interactor.callbacks.OnCategoryListLoadedListener;
import com.sylatia.interactor.callbacks.OnCategoryLoadedListener;
import com.sylatia.internet.CategoryOperator;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadCategoryInteractorImpl extends InteractorImplBase implements LoadCategoryInteractor {
    public LoadCategoryInteractorImpl(DataManager dataManager) {

        super(dataManager);
    }

    /**
     * Shared by the list methods: a null slug requests every category, and a non-null slug
     * requests getCategoryArrays(slug, 2).
     */
    private void loadCategoryList(final String slug, final OnCategoryListLoadedListener listener) {
        RequestAsyncTask<CategoryArray> task = new RequestAsyncTask<CategoryArray>(listener) {
            @Override
            protected ResponseObject<CategoryArray> doRequest() throws RequestFailException {
                CategoryOperator operator = getDataManager().getAppData().getServerAdapter().getCategoryOperator();
                ResponseObject<CategoryArray> responseObject;
                if (slug == null) {
                    responseObject = operator.getAllCategoryArrays();
                } else {
                    responseObject = operator.getCategoryArrays(slug, 2);
                }
                return responseObject;
            }

            @Override
            protected void onSuccess(CategoryArray object) {
                listener.onSuccess(object.getCategories());
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadAllCategoryList(OnCategoryListLoadedListener listener) {
        // Passes a null slug, so this requests the full category array.
        loadCategoryList(null, listener);
    }

    @Override
    public void loadTopCategoryList(OnCategoryListLoadedListener listener) {
        // Also passes a null slug, so it issues the same getAllCategoryArrays request as
        // loadAllCategoryList.
        loadCategoryList(null, listener);
    }

    @Override
    public void loadChildrenCategoryList(String slug, OnCategoryListLoadedListener listener) {
        // A slug selects the branch that calls getCategoryArrays.
        loadCategoryList(slug, listener);
    }

    @Override
    public void loadCategory(final String slug, final OnCategoryLoadedListener listener) {
        RequestAsyncTask<Category> task = new RequestAsyncTask<Category>(listener) {
            @Override
            protected ResponseObject<Category> doRequest() throws RequestFailException {
                CategoryOperator operator = getDataManager().getAppData().getServerAdapter().getCategoryOperator();
                // Fetches one category by slug and gives it to the listener as received.
                return operator.getCategory(slug);
            }

            @Override
            protected void onSuccess(Category object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadAncestorList(final String slug, final OnCategoryListLoadedListener listener) {
        RequestAsyncTask<CategoryArray> task = new RequestAsyncTask<CategoryArray>(listener) {
            @Override
            protected ResponseObject<CategoryArray> doRequest() throws RequestFailException {
                CategoryOperator operator = getDataManager().getAppData().getServerAdapter().getCategoryOperator();
                // Fetches the ancestor categories for this slug; the listener gets the list
                // extracted from the CategoryArray.
                return operator.getAncestorCategoryArrays(slug);
            }

            @Override
            protected void onSuccess(CategoryArray object) {
                listener.onSuccess(object.getCategories());
            }
        };
        runAsyncTask(task);
    }
}
