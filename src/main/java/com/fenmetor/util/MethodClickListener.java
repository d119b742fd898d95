/*
 * Click listener that calls one reflected method on a fixed target with the clicked view;
 * ViewInjector creates these for methods marked with ClickIds.
 */
package com.fenmetor.util;

import android.view.View;

import java.lang.reflect.Method;

/**
 * 给view绑定点击事件
 */
final class MethodClickListener implements View.OnClickListener {

    final Method method;
    final Object target;

    MethodClickListener(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        try {
            method.setAccessible(true); // the target class may be package-private
            // The method must take a single View; a different signature, or an exception thrown
            // inside it, is printed and the click is dropped.
            method.invoke(target, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
