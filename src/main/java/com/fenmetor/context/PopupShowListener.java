package com.fenmetor.context;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

// Shows the full-screen tip popup once the anchor view has been laid out.
class PopupShowListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Kept so the listener can reach the anchor view, build the tip content and tell the activity
     * when the tip closes.
     */
    final WalletFragment fragment;
    
    PopupShowListener(final WalletFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not open another popup on top of this one.
        this.fragment.tipAnchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // MATCH_PARENT for both sides, so the tip covers the whole screen.
        final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(this.fragment.buildTipView(window));
        window.setOnDismissListener(new TipDismissListener(this));
        window.showAtLocation((View)this.fragment.tipAnchorView.getParent(), 0, 0, 0);
    }
}
