package com.norlevik.remote.async;

/**
 * Receives the end of an AsyncRequestTask on the UI thread: its result, or the exception that
 * stopped it.
 */
public interface BaseAsyncTaskCallback<T> {

	void onBaseAsyncTaskSuccess(T result);

	void onBaseAsyncTaskFailed(Exception exception);
}
