/*
 * Profile contract that takes a User and starts avatar or background picking.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

public interface ProfileView extends ViewModelBase {
    void setUser(User userInfo);
    void pickAvatar();
    void pickBackground();
}
