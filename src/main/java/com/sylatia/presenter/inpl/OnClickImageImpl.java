/*
 * Presenter that passes a tapped image position straight to its view to show the large image; it
 * registers no interactor and its refresh and clear hooks do nothing.
 */
package com.sylatia.presenter.inpl;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.impl.PresenterImplBase;
import com.sylatia.presenter.intf.OnClickImage;
import com.sylatia.viewModels.OnReviewImageView;

public class OnClickImageImpl extends PresenterImplBase implements OnClickImage {

    private OnReviewImageView view;

    public OnClickImageImpl(OnReviewImageView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClickImage(int pos) {
        view.showBigImage(pos);
    }
}
