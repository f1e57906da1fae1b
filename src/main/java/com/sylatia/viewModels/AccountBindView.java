/*
 * View contract for account binding; it receives the current User through setUser.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

public interface AccountBindView extends ViewModelBase {

    void setUser(User user);
}
