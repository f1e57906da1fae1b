package com.sylatia.viewModels;

/**
 * The user name and the new follow status both arrive as strings.
 */
public interface FollowView extends ViewModelBase {
    void updateAttentionStatus(String userName, String status);
}
