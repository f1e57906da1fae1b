/*
 * Liker-list contract that appends a batch of User objects or clears the list.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

import java.util.List;

public interface LikerListView extends ViewModelBase {
    void addList(List<User> likers);
    void clearList();
}
