/*
 * Maps three broadcast actions to three optional listeners: delete calls deleteCallBack, create
 * calls onCreate, and update calls onUpdate. Each listener is held in its own field and set
 * through its own setter, so any subset may be registered. A broadcast whose action has no
 * registered listener, or matches none of the constants, has no effect.
 */
package com.sylatia.gui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OwnReviewReceiver extends BroadcastReceiver {

    public static final String ACTION_DELETE_OWN_REVIEW="action_delete_own_review";
    public static final String ACTION_CREATE_NEW_REVIEW="action_create_new_review";
    public static final String ACTION_UPDATE_REVIEW="action_update_review";

    private OnCreateNewReviewListener createNewReviewListener;
    private OnUpdateReviewListener updateReviewListener;
    private OwnReviewDeleteListener ownReviewDeleteListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action from the intent is allowed, because TextUtils.equals treats it as matching
        // no constant.
        String action=intent.getAction();
        // The checks are independent ifs rather than an else chain. Since the three constants are
        // distinct strings, only one can match a given action.
        if(TextUtils.equals(action,ACTION_DELETE_OWN_REVIEW)&&ownReviewDeleteListener!=null){
            ownReviewDeleteListener.deleteCallBack();
        }
        if(TextUtils.equals(action,ACTION_CREATE_NEW_REVIEW)&&createNewReviewListener!=null){
            createNewReviewListener.onCreate();
        }
        if(TextUtils.equals(action,ACTION_UPDATE_REVIEW)&&updateReviewListener!=null){
            updateReviewListener.onUpdate();
        }
    }

    /**
     * Replaces any earlier delete listener; passing null turns delete broadcasts off.
     */
    public void setOwnReviewDeleteListener(OwnReviewDeleteListener ownReviewDeleteListener){
        this.ownReviewDeleteListener=ownReviewDeleteListener;
    }
    /**
     * Replaces any earlier create listener; passing null makes create broadcasts a no-op.
     */
    public void setCreateNewReviewListener(OnCreateNewReviewListener createNewReviewListener){
        this.createNewReviewListener=createNewReviewListener;
    }

    /**
     * Replaces any earlier update listener; passing null makes update broadcasts a no-op.
     */
    public void setUpdateReviewListener(OnUpdateReviewListener updateReviewListener){
        this.updateReviewListener=updateReviewListener;
    }

    public interface OwnReviewDeleteListener{
        void deleteCallBack();
    }
    public interface OnCreateNewReviewListener{
        void onCreate();
    }
    public interface OnUpdateReviewListener{
        void onUpdate();
    }
}
