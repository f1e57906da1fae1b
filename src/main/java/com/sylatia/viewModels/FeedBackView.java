/*
 * Feedback page contract that sets a title and reports a successful submit.
 */
package com.sylatia.viewModels;

public interface FeedBackView extends ViewModelBase {
    void setTitle(String title);

    void feedbackSucceed();
}
