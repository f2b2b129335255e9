package com.norlevik.remote.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.RetornoAsyncTask;

/**
 * A server request run off the UI thread. A subclass does the request in executeInBackground;
 * executeTask runs it and hands the result, or the exception it threw, to the callback. With
 * showProgress, and a context that is an Activity, a progress dialog shows meanwhile.
 */
public abstract class AsyncRequestTask<T> extends AsyncTask<Void, Void, RetornoAsyncTask<T>> {

	protected Context context;

	private boolean showProgress;
	private BaseAsyncTaskCallback<RetornoAsyncTask<T>> callback;
	private Exception exception;

	public AsyncRequestTask(Context context) {
		this.context = context;
	}

	protected abstract RetornoAsyncTask<T> executeInBackground();

	public void executeTask(boolean showProgress, BaseAsyncTaskCallback<RetornoAsyncTask<T>> callback) {
		this.showProgress = showProgress && context instanceof Activity;
		this.callback = callback;
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			DialogUtis.showProgress((Activity) context);
		}
	}

	@Override
	protected RetornoAsyncTask<T> doInBackground(Void... params) {
		try {
			return executeInBackground();
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(RetornoAsyncTask<T> result) {
		if (showProgress) {
			DialogUtis.hideProgress((Activity) context);
		}
		if (exception != null) {
			callback.onBaseAsyncTaskFailed(exception);
		} else {
			callback.onBaseAsyncTaskSuccess(result);
		}
	}
}
