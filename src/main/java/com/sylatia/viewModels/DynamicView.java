/*
 * Activity feed view, a ListBaseView of Dynamic with big-image display and article, thing and
 * review navigation.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Dynamic;

public interface DynamicView extends ListBaseView<Dynamic>, ReviewImageShowView {
    void toArticleDetails();
    void toThingDetails();
    void toReviewDetails();
}
