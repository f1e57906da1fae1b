/*
 * Sends feedback made of a body, a contact, an int type, a version string and a Feedback.Extra.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Feedback;

public interface FeedbackPresenter extends PresenterBase {
    void sendFeedBack(String body,String contact,int type,String version, Feedback.Extra extra);

}
