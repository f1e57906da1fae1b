/*
 * Generic list contract: the type argument L fixes the element type of every batch passed to
 * addList.
 */
package com.sylatia.viewModels;

import java.util.List;

public interface ListBaseView<L> extends ViewModelBase {

    public void addList(List<L> likers);
    public void clearList();
}
