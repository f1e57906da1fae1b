/*
 * Dispatches two broadcast actions to optional listeners: the cancel-like action calls cancel on
 * the CancelLikeListener, and the like action calls like on the LikeListener. Listeners are set
 * through setters at any time. Unknown actions, and actions whose listener is null, are dropped.
 */
package com.sylatia.gui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LikeArticleReceiver extends BroadcastReceiver {

    public static final String ACTION_LIKE_ARTICLE="action_like_article";
    public static final String ACTION_CANCEL_LIKE_ARTICLE="action_cancel_like_article";

    private LikeListener likeListener;
    private CancelLikeListener cancelLikeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        // A null action is handled by TextUtils.equals and matches nothing. The two constants
        // differ, so a single broadcast fires at most one listener.
        if(TextUtils.equals(action,ACTION_CANCEL_LIKE_ARTICLE)&&cancelLikeListener!=null){
            cancelLikeListener.cancel();
        }
        if(TextUtils.equals(action,ACTION_LIKE_ARTICLE)&&likeListener!=null){
            likeListener.like();
        }
    }

    public void setCancelLikeListener(CancelLikeListener cancelLikeListener){
        this.cancelLikeListener=cancelLikeListener;
    }

    public void setLikeListener(LikeListener likeListener){
        this.likeListener=likeListener;
    }

    public interface LikeListener{
        void like();
    }

    public interface CancelLikeListener{
        void cancel();
    }
}
