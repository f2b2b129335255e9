package com.norlevik.utils.sync;

/**
 * Receives a MyAsyncTask call on the UI thread: before it starts, and its raw reply, which is null
 * when the call failed. The type parameter is only carried along by generic callers.
 */
public interface ServicesCallBack<T> {

    void onPreExecute();

    void onPostExecute(String result);
}
