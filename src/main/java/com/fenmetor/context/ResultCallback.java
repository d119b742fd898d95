/*
 * Callback pair: one method delivers a JSON response, the other gives a separate completion
 * notice.
 */
package com.fenmetor.context;

import org.json.JSONObject;

public interface ResultCallback {
    void onFinished();

    void onResult(JSONObject response);
}
