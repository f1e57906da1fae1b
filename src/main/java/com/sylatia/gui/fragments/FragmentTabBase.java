/*
 * Base for tab fragments, with the same presenter lifecycle as FragmentBase: the presenter is
 * created by resumePresenter from onAttach, and its background tasks are cancelled in onDestroy.
 * Progress display and refreshComplete do nothing here. Instead, each subclass implements refresh,
 * which takes an OnFragmentRefreshCallback so the caller can be told when the reload has finished.
 * Alerts become toasts and network errors go to the host ActivityBase, so the host must be an
 * ActivityBase and the application context a DataManager.
 */
package com.sylatia.gui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.viewModels.ViewModelBase;

public abstract class FragmentTabBase extends Fragment implements ViewModelBase {
    
	protected abstract PresenterBase getPresenter();
	
	/**
	 * Tab fragments show no progress wheel, so both progress calls are empty.
	 */
	public void showProgress() {
    }

    public void hideProgress() {
    }

    public void showAlertMessage(String title, String message) {
        showToastMessage(title + ": " + message);
    }

    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void alertNetworkError(int statusCode, String message) {
        getActivityBase().alertNetworkError(statusCode, message);
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
	public void onDestroy() {
		// The presenter may be null, so it is checked before cancelling its background tasks.
		if (getPresenter() != null) {
			getPresenter().cancelBackgroundTasks();
		}
		super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resumePresenter();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    protected abstract void resumePresenter();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected ActivityBase getActivityBase() {
        return (ActivityBase) getActivity();
    }

    public void finishThisView() {
        if (getActivity() != null) {
        	getActivity().finish();
        }
    }
    
    public DataManager getDataManager() {
        // The application context is cast to DataManager, as in FragmentBase.
        return (DataManager)getActivityBase().getApplicationContext();
    }

    public void refreshComplete() {
    }

    //////////////////////////////
    // Functional Methods
    //////////////////////////////
    public int dp2px(int dp) {
        // Converts dp to pixels through the host activity's conversion, and the result is narrowed
        // to int.
        return (int) getActivityBase().dp2px(dp);
    }

    public interface OnFragmentRefreshCallback {
        public void onFragmentRefreshCompleted();
    }

    /**
     * Callers pass a callback whose onFragmentRefreshCompleted signals that the tab's reload has
     * finished.
     */
    public abstract void refresh(OnFragmentRefreshCallback callback);
		    
}
