/*
 * Turns two broadcast actions into calls on optional listeners. The cancel action calls cancel on
 * the CancelHadListener, and the other action calls had on the HadListener. Listeners are supplied
 * through setters after construction. Other actions are ignored, and so is an action whose
 * listener is still null.
 */
package com.sylatia.gui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class HadThingReceiver extends BroadcastReceiver {

    public static final String ACTION_HAD_THING="action_had_thing";
    public static final String ACTION_CANCEL_HAD_THING="action_cancel_had_thing";

    private HadListener hadListener;
    private CancelHadListener cancelHadListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        // TextUtils.equals accepts a null action, which matches neither constant. Since the
        // constants differ, at most one branch runs per broadcast.
        if(TextUtils.equals(action,ACTION_CANCEL_HAD_THING)&&cancelHadListener!=null){
            cancelHadListener.cancel();
        }
        if(TextUtils.equals(action,ACTION_HAD_THING)&&hadListener!=null){
            hadListener.had();
        }
    }

    public void setCancelHadListener(CancelHadListener cancelHadListener){
        this.cancelHadListener=cancelHadListener;
    }

    public void setHadListener(HadListener hadListener){
        this.hadListener=hadListener;
    }

    public interface HadListener{
        void had();
    }

    public interface CancelHadListener{
        void cancel();
    }
}
