/*
 * Applies the loaded homepage data as a task posted to the fragment's handler. It rebuilds the
 * product list, sets up the banner gallery and indicator dots on a non-refresh load, and shows the
 * campaign titles when the campaign is active. For logged-out users it fills a scrolling
 * announcement with running totals. Everything it changes belongs to the HomepageFragment reached
 * through its loader, including bannerImages, which the loader set before posting this.
 */
package com.fenmetor.fragment;

import android.widget.Button;
import android.widget.LinearLayout;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class HomepageUpdater implements Runnable {

    final HomepageDataLoader loader;
    final JSONArray borrowList;
    final JSONObject data;

    HomepageUpdater(HomepageDataLoader loader, JSONArray borrowList, JSONObject data) {
        this.loader = loader;
        this.borrowList = borrowList;
        this.data = data;
    }

    @Override
    public void run() {
        // eg:清空旧的产品信息UI
        loader.fragment.productContainer.removeAllViews();
        //eg:生成每个产品信息UI
        if (borrowList != null && borrowList.length() > 0) {
            // A null or empty list leaves the container empty, because the old views were already
            // removed.
            for (int x = 0; x < borrowList.length(); x++) {
                loader.fragment.productContainer.addView(loader.fragment.createProductView(borrowList.optJSONObject(x)));
            }
        }

        // 如果是下拉刷新，不重新加载Gallery
        if (!loader.refresh) {
            if (loader.fragment.bannerImages != null && loader.fragment.bannerImages.length() > 0) {
                loader.fragment.bannerGallery.setAdapter(loader.fragment.galleryAdapter);
                loader.fragment.bannerGallery.setBackgroundDrawable(null);

                // eg:多于一张轮播图时生成指示点
                if (loader.fragment.bannerImages.length() > 1) {
                    // There is one dot per banner image. Dot 0 starts selected, which matches the
                    // start position set below, a multiple of the image count.
                    loader.fragment.indicators = new Button[loader.fragment.bannerImages.length()];
                    for (int y = 0; y < loader.fragment.indicators.length; y++) {
                        loader.fragment.indicators[y] = new Button(loader.fragment.context);
                        if (y == 0) {
                            loader.fragment.indicators[y].setBackgroundResource(R.drawable.home_nav_selector);
                        } else {
                            loader.fragment.indicators[y].setBackgroundResource(R.drawable.home_nav_normal);
                        }
                        // Dots are three fifths of halfPadding square with a quarter of
                        // halfPadding on each side; for example, halfPadding 20 gives 12-pixel
                        // dots with 5-pixel margins.
                        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams((int) (loader.fragment.halfPadding / 5f * 3f), (int) (loader.fragment.halfPadding / 5f * 3f));
                        indicatorLayoutParams.leftMargin = indicatorLayoutParams.rightMargin = (int) (loader.fragment.halfPadding / 4f);
                        loader.fragment.indicatorLayout.addView(loader.fragment.indicators[y], indicatorLayoutParams);
                    }
                }

                // The start is 100 times the image count, for example 300 for 3 images, so it is a
                // multiple of the count like dot 0. currentPosition mirrors the start so the
                // fragment's own tracking agrees with the gallery.
                loader.fragment.bannerGallery.setSelection(loader.fragment.bannerImages.length() * 100);
                loader.fragment.currentPosition = loader.fragment.bannerImages.length() * 100;
            }
        }


        // 活动标题和副标题
        if (data.optInt("main_active_status") == 1) {
            loader.fragment.topTitle.setText(data.optString("main_active_title"));
            loader.fragment.subTitle.setText(data.optString("main_active_subtitle"));
        }
        // Old items are removed before the three totals are added again, and optInt shows a
        // missing total as 0.
        if(!AppState.isLoggedIn) {
            loader.fragment.announcement.removeAllViews();
            loader.fragment.announcement.addView(loader.fragment.createFeatureItem(R.drawable.home_feature_icon, "累计投资额（元）", StringUtils.formatDecimalAmount(data.optInt("tradeTotal"))));
            loader.fragment.announcement.addView(loader.fragment.createFeatureItem(R.drawable.home_feature_icon, "累计收益（元）", StringUtils.formatDecimalAmount(data.optInt("interestTotal"))));
            loader.fragment.announcement.addView(loader.fragment.createFeatureItem(R.drawable.home_feature_icon, "活跃用户数", StringUtils.formatDecimalAmount(data.optInt("registerTotal"))));
            loader.fragment.announcement.startScrolling();
        }
    }
}
