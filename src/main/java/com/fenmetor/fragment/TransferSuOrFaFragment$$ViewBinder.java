/*
 * Copies the required views of an inflated TransferSuOrFaFragment layout into the fragment's view
 * fields, and clears them again. For each view, bind asks the finder for it by id in source, where
 * a required lookup fails when the view is absent, and then casts it to the field's widget type.
 * The quoted field name goes along with each lookup for reporting. unbind sets the same nine
 * fields to null, so it is meant to follow a bind on the same target.
 */
package com.fenmetor.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

//设置变量对应的控件
public class TransferSuOrFaFragment$$ViewBinder<T extends TransferSuOrFaFragment> implements ButterKnife.ViewBinder<T> {
    public TransferSuOrFaFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment looks up and casts in one call chain, so a view of a different widget
        // type fails here at the cast rather than later, when the field is used.
        target.imgSuccess = (ImageView) finder.castView(finder.findRequiredView(source, 2131493500, "field \'imgSuccess\'"), 2131493500, "field \'imgSuccess\'");
        target.zqSNName = (TextView) finder.castView(finder.findRequiredView(source, 2131493502, "field \'zqSNName\'"), 2131493502, "field \'zqSNName\'");
        target.zqSNAsset = (TextView) finder.castView(finder.findRequiredView(source, 2131493504, "field \'zqSNAsset\'"), 2131493504, "field \'zqSNAsset\'");
        target.zqSNActual = (TextView) finder.castView(finder.findRequiredView(source, 2131493505, "field \'zqSNActual\'"), 2131493505, "field \'zqSNActual\'");
        target.zqSNExpiredtime = (TextView) finder.castView(finder.findRequiredView(source, 2131493506, "field \'zqSNExpiredtime\'"), 2131493506, "field \'zqSNExpiredtime\'");
        target.zqSNTime = (TextView) finder.castView(finder.findRequiredView(source, 2131493503, "field \'zqSNTime\'"), 2131493503, "field \'zqSNTime\'");
        target.zqdsWatchTv = (TextView) finder.castView(finder.findRequiredView(source, 2131493507, "field \'zqdsWatchTv\'"), 2131493507, "field \'zqdsWatchTv\'");
        target.zqdsCancelBtn = (Button) finder.castView(finder.findRequiredView(source, 2131493508, "field \'zqdsCancelBtn\'"), 2131493508, "field \'zqdsCancelBtn\'");
        target.zqSNState = (TextView) finder.castView(finder.findRequiredView(source, 2131493501, "field \'zqSNState\'"), 2131493501, "field \'zqSNState\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field that bind set lets the views of a destroyed layout be released while
        // the fragment object itself lives on.
        target.imgSuccess = null;
        target.zqSNName = null;
        target.zqSNAsset = null;
        target.zqSNActual = null;
        target.zqSNExpiredtime = null;
        target.zqSNTime = null;
        target.zqdsWatchTv = null;
        target.zqdsCancelBtn = null;
        target.zqSNState = null;
    }
}
