/*
 * Base for presenters that hold a DataManager and a list of interactors. Subclasses call
 * setDataManager and registerInteractor in their constructors. saveData then forwards to the data
 * manager, and cancelBackgroundTasks reaches each registered interactor. Both do nothing if that
 * setup never ran.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.InteractorBase;
import com.sylatia.presenter.PresenterBase;

import java.util.ArrayList;

public abstract class PresenterImplBase implements PresenterBase {

    private DataManager dataManager;
    protected ArrayList<InteractorBase> interactors;

    protected void setDataManager(DataManager dataManager) {
        // Stored data is loaded only when app data has no credential yet. The argument must be
        // non-null.
        if (dataManager.getAppData().getCredential() == null) {
            dataManager.loadData();
        }
        this.dataManager = dataManager;
    }

    public DataManager getDataManager() {
        return this.dataManager;
    }

    protected void registerInteractor(InteractorBase interactor) {
        // The list is created on first use. Duplicates are kept, so an interactor registered twice
        // is cancelled twice.
        if (this.interactors == null) {
            this.interactors = new ArrayList<>();
        }
        this.interactors.add(interactor);
    }

    @Override
    public void saveData() {
        if (dataManager != null) {
            dataManager.saveData();
        }
    }

    @Override
    public void cancelBackgroundTasks() {
        if (interactors != null) {
            for (InteractorBase interactor : interactors) {
                if (interactor != null) {
                    interactor.cancelBackgroundTasks();
                }
            }
        }
    }
}
