package com.sylatia.viewModels;

/**
 * Both follow status values arrive as strings.
 */
public interface FollowView extends ViewModelBase {
    void updateAttentionStatus(String message, String thumb);
}
