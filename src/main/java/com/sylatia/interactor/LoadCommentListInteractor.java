package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnCommentListLoadedListener;
import com.sylatia.model.meta.Pagination;

/**
 * Comment lists by target.
 */
public interface LoadCommentListInteractor extends InteractorBase {
	/**
	 * Keyed by a single id with no target type, unlike the general variants below.
	 */
	void loadCommentList(String id, Pagination pagination, OnCommentListLoadedListener listener);

	/**
	 * Needs both targetType and targetId to identify what was commented on.
	 */
	void loadGeneralCommentList(String targetType, String targetId, Pagination pagination, OnCommentListLoadedListener listener);

	/**
	 * Same parameters as loadGeneralCommentList, but loads the hot comments; both report through
	 * OnCommentListLoadedListener.
	 */
	void loadGeneralHotCommentList(String targetType, String targetId, Pagination pagination, OnCommentListLoadedListener listener);
}
