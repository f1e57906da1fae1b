/*
 * Loads the configuration and posts a Feedback; the two calls report through different listeners,
 * OnConfigurationLoadedListener and OnSuccessListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.callbacks.OnSuccessListener;
import com.sylatia.model.business.Feedback;

public interface ConfigurationInteractor extends InteractorBase {
	void loadConfiguration(OnConfigurationLoadedListener listener);
	void postFeedback(Feedback feedback, OnSuccessListener listener);
}
