/*
 * Reports the outcome of an operation, with a message passed only on failure.
 */
package com.fenmetor.listener;

public interface ResultListener {
    void onSuccess();

    void onFailure(String message);
}
