/*
 * Holds one lazily created ActionHandler, an AssignActionHandler made on the first getInstance
 * call; the lock stops two first calls from each creating one.
 */
package com.fenmetor.util;

import com.fenmetor.tender.ActionHandler;
import com.fenmetor.tender.AssignActionHandler;

public class ApiClient {
    public static ActionHandler instance;

    public static synchronized ActionHandler getInstance() {
        if (instance == null) {
            instance = new AssignActionHandler();
        }
        return instance;
    }
}
