/*
 * Callback pair telling a caller whether a data fetch finished or failed.
 */
package com.melbevio.a4pics1word.listeners;

public interface DataFetchingListener {

    void onFinish();

    void onError();
}
