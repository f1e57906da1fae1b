/*
 * Builds and shows dialogs on an activity: a message with one OK button, an OK/Cancel confirm that
 * forwards OK to a caller's listener, and a custom prompt. Each show path returns without doing
 * anything while the activity is finishing, so no dialog is attached to a window that is going
 * away.
 */
package com.sylatia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sylatia.tools.CustomPromptDialog;

/**
 * Message, confirm and prompt dialogs.
 */
public class DialogUtil {

    /**
     * Called by the confirm dialog's OK button with the dialog and the button id that AlertDialog
     * hands to its own click listener.
     */
    public interface OnPositiveClickListener {
        void click(DialogInterface dialog, int which);
    }

    public static void showMessageDialog(Activity activity, int titleId, int messageId) {
        // Resolves both resource ids to strings and delegates, so the string overload holds the
        // single finishing check.
        showMessageDialog(activity, activity.getString(titleId), activity.getString(messageId));
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * OK runs the listener; Cancel only closes the dialog.
     */
    public static void showTowButtonDialog(Activity activity, String title, String message,
                                           final OnPositiveClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, OK only closes the dialog, the same as Cancel.
                        if (listener != null) {
                            listener.click(dialog, which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showCustomPromptDialog(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        CustomPromptDialog dialog = new CustomPromptDialog(activity);
        dialog.setMessage(message);
        // A touch outside the prompt dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
