/*
 * View contract that shows tags from one ListDirectoryArray.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.ListDirectoryArray;

public interface ListDirectoryView extends ViewModelBase {

    void showTags(ListDirectoryArray listDirectoryArray);
}
