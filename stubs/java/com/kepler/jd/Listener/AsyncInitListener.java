// Stand-in for the JD Kepler SDK: told how the SDK start went.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
