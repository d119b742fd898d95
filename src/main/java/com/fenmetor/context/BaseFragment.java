/*
 * Base for the app's fragments. onCreate takes the hosting activity as context and builds a
 * loading dialog from it. It also reads half_padding and an action-bar-based content padding.
 * getStringById and getThemedResources go through that context, so they need onCreate to have run.
 * onJsonReceived is an empty hook for subclasses, and findView looks up a view and returns it as
 * the caller's type.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadingDialog;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {

    private int contentPadding;
    public Handler handler = new BaseFragmentHandler(this);
    public LoadingDialog loadingDialog;
    public int halfPadding;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        // half_padding is read directly as pixels and truncated, not halved here.
        halfPadding = (int) context.getResources().getDimension(R.dimen.half_padding);
        // Same guard as in BaseActivity: with a non-positive scaledDensity, contentPadding stays
        // 0.
        if (AppState.scaledDensity > 0) {
            contentPadding = (int) (context.getResources().getDimension(
                    R.dimen.basic_actionbar_height) / AppState.scaledDensity);
        }
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public String getStringById(int resourceId) {
        return context.getString(resourceId);
    }

    public Resources getThemedResources() {
        return context.getResources();
    }

    public void onJsonReceived(JSONObject json) {
    }

    /**
     * 查找控件并转换为所需类型
     */
    public final <E extends View> E findView(int id, ViewGroup root) {
        try {
            // E is erased, so a wrong type fails with ClassCastException where the caller assigns
            // the result, and a missing id returns null.
            return (E) root.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

}
