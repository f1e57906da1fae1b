/*
 * Declares the save, clear, refresh and background-task cancel calls that the screen presenters
 * extend.
 */
package com.sylatia.presenter;

public interface PresenterBase {
    void saveData();

    void clearData();

    void refreshViews();

    void cancelBackgroundTasks();
}
