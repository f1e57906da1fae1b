/*
 * User homepage contract that shows a User profile and updates follow status.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

public interface PersonalHomepageView extends ViewModelBase, FollowView {
    void showProfile(User user);
}
