/*
 * Contract for loading local index data, refreshing, fetching daily tips and tapping a Slide.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Slide;

public interface IndexPresenter extends PresenterBase {

    void loadLocalIndexData();

    void clickSlide(Slide slide);

    void refresh();

    void getDailyTips();
}
