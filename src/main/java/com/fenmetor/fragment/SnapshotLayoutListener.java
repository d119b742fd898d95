/*
 * Builds a guide overlay for the vote fragment once its layout has been measured. It copies the
 * intercept layout and the buy button into bitmaps and places those images in a full-screen dialog
 * at the window positions of the real views. A hint with a pointer goes just above the button
 * image. Tapping the button image hands off to DismissClickListener, which closes the dialog and
 * submits the tender.
 */
package com.fenmetor.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.ui.FullScreenDialog;

class SnapshotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VoteFragment fragment;

    SnapshotLayoutListener(VoteFragment fragment) {
        this.fragment = fragment;
    }

    // Shows a dimmed full-screen dialog with snapshots of the intercept layout and the buy button,
    // plus a hint above the button.
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the overlay appear once; global layout fires again on
        // later layout passes, and each call here would create and show another dialog.
        fragment.layoutIntercept.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Views are laid out by now, so the drawing cache can capture them; getDrawingCache may
        // still return null, which the checks below handle.
        fragment.layoutIntercept.setDrawingCacheEnabled(true);
        fragment.layoutIntercept.buildDrawingCache();
        Bitmap interceptCache = fragment.layoutIntercept.getDrawingCache();

        fragment.btnBuy.setDrawingCacheEnabled(true);
        fragment.btnBuy.buildDrawingCache();
        Bitmap btnCache = fragment.btnBuy.getDrawingCache();

        final FullScreenDialog fsd = new FullScreenDialog(fragment.context);
        FrameLayout parentView = new FrameLayout(fragment.context);
        parentView.setBackgroundColor(Color.parseColor("#90000000"));
        if (interceptCache != null) {
            int[] interceptPos = new int[2];
            // Window coordinates become the top and left margins in the FrameLayout, so the
            // snapshot sits at the same window position as the real layout.
            fragment.layoutIntercept.getLocationInWindow(interceptPos);
            ImageView imgViewFloor = new ImageView(fragment.context);
            imgViewFloor.setBackgroundDrawable(new BitmapDrawable(interceptCache));
            // The image keeps the real layout's width and height, so the bitmap is not stretched.
            FrameLayout.LayoutParams parentLp = new FrameLayout.LayoutParams(
                    fragment.layoutIntercept.getWidth(), fragment.layoutIntercept.getHeight());
            parentLp.topMargin = interceptPos[1];
            parentLp.leftMargin = interceptPos[0];
            parentView.addView(imgViewFloor, parentLp);
        }

        int[] btnPos = new int[2];
        fragment.btnBuy.getLocationInWindow(btnPos);
        // The button image is added even without a bitmap, so the tap target and the hint position
        // still exist.
        ImageView imgViewBtn = new ImageView(fragment.context);
        if (btnCache != null) {
            imgViewBtn.setBackgroundDrawable(new BitmapDrawable(btnCache));
        }
        FrameLayout.LayoutParams btnParentLp = new FrameLayout.LayoutParams(
                fragment.btnBuy.getWidth(), fragment.btnBuy.getHeight());
        btnParentLp.topMargin = btnPos[1];
        btnParentLp.leftMargin = btnPos[0];
        parentView.addView(imgViewBtn, btnParentLp);
        imgViewBtn.setOnClickListener(new DismissClickListener(this, fsd));

        LinearLayout linLayout1 = new LinearLayout(fragment.context);
        linLayout1.setOrientation(LinearLayout.VERTICAL);
        linLayout1.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView txtView = new TextView(fragment.context);
        // The hint size is the fragment's content padding plus 2, in scaled pixels.
        txtView.setTextSize(fragment.getContentPadding() + 2);
        txtView.setText("已为您输入" + fragment.minVoteStep + "元体验金额度，点击购买");
        txtView.setTextColor(Color.WHITE);
        linLayout1.addView(txtView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        ImageView imgViewCursor = new ImageView(fragment.context);
        imgViewCursor.setBackgroundResource(R.drawable.cursor);
        LinearLayout.LayoutParams cursorLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        cursorLp.topMargin = fragment.halfPadding;
        cursorLp.bottomMargin = fragment.halfPadding;
        linLayout1.addView(imgViewCursor, cursorLp);

        // Measuring with UNSPECIFIED specs gives the hint column's natural height before any
        // layout pass, which the margin below needs.
        linLayout1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        FrameLayout.LayoutParams linLayout1Lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The top margin is the button's top minus that height, so the pointer ends right above
        // the button; e.g. a button at y 900 and a 120-pixel column give a margin of 780.
        linLayout1Lp.topMargin = btnPos[1] - linLayout1.getMeasuredHeight();
        linLayout1Lp.gravity = Gravity.CENTER_HORIZONTAL;
        parentView.addView(linLayout1, linLayout1Lp);

        fsd.setContentView(parentView);
        fsd.show();
    }

}
