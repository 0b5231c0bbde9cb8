package com.lantemex;

/**
 * Told of a finished load; held by ImageViewAction until the action is cancelled.
 */
public interface Callback {
	void onSuccess();

	void onError();
}
