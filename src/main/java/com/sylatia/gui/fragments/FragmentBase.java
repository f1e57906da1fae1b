/*
 * Base for fragments that act as the view of a presenter. It implements the ViewModelBase display
 * calls by showing toasts or forwarding to the hosting ActivityBase. Lifecycle: onAttach calls the
 * subclass's resumePresenter to create the presenter, and onDestroy cancels the presenter's
 * background tasks. Pull-to-refresh is optional: setCustomSwipeRefreshLayout wires a pull to
 * presenter.refreshViews, and refreshComplete ends it. The host activity must be an ActivityBase
 * and the application context a DataManager, otherwise the casts throw ClassCastException.
 */
package com.sylatia.gui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.widget.ProgressBar;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.L;
import com.sylatia.viewModels.ViewModelBase;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

public abstract class FragmentBase extends Fragment implements ViewModelBase {

    protected abstract PresenterBase getPresenter();

    protected CustomSwipeRefreshLayout customSwipeRefreshLayout;

    /**
     * Set up the custom SwipeRefreshLayout.
     */
    protected void setCustomSwipeRefreshLayout(View v) {
        // The refresh layout is optional. If the view has no element with this id, the field stays
        // null and refreshComplete does nothing.
        customSwipeRefreshLayout = (CustomSwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.setCustomHeadview(new RefreshHeaderView(getActivity()));
            customSwipeRefreshLayout.setTriggerDistance(80);

            customSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // getPresenter is checked on every pull because a subclass may return null.
                    if (getPresenter() != null) {
                        getPresenter().refreshViews();
                    }
                }
            });
        }
    }

    public ProgressBar getProgressWheelOperator() {

        // The progress wheel belongs to the host activity, so every fragment in that activity
        // shares it.
        return getActivityBase().getProgressWheelOperator();
    }

    @Override
    public void showProgress() {
        if (getProgressWheelOperator() != null) {
            getProgressWheelOperator().showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getProgressWheelOperator() != null) {
            getProgressWheelOperator().hideProgress();
        }
    }

    @Override
    public void showAlertMessage(String title, String message) {
        // An alert is shown as a short toast in the form "title: message"; for example, "Error"
        // and "timeout" become "Error: timeout".
        showToastMessage(title + ": " + message);
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertNetworkError(int statusCode, String message) {
        getActivityBase().alertNetworkError(statusCode, message);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            // Background tasks are cancelled before the fragment is torn down, so their results
            // are not delivered to a destroyed view.
            getPresenter().cancelBackgroundTasks();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Running resumePresenter here ensures the presenter exists before onCreateView, where
        // subclasses may already call it.
        resumePresenter();
    }

    protected abstract void resumePresenter();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected ActivityBase getActivityBase() {
        return (ActivityBase) getActivity();
    }

    @Override
    public void finishThisView() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public DataManager getDataManager() {
        // The application object itself serves as the DataManager.
        return (DataManager) getActivityBase()
                .getApplicationContext();
    }

    @Override
    public void refreshComplete() {
        L.d("Refreshing", "Complete");

        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.refreshComplete();
        }
    }

}
