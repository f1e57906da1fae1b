/*
 * Likes or dislikes a thing by int id, unlike the String id ArticleLikeInteractor takes.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnObjLikedListener;

public interface ThingLikeInteractor extends InteractorBase {
	void likeThing(int id, OnObjLikedListener listener);
	void dislikeThing(int id, OnObjLikedListener listener);
}
