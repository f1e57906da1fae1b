/*
 * Profile edit contract that takes the User to edit.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

public interface PersonalModifyView extends ViewModelBase {

    void setUser(User user);
}
