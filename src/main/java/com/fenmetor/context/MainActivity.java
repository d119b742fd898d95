/*
 * Hosts the app's four bottom tabs and swaps one lazily created fragment per tab in and out of
 * rootContainer, restyling the toolbar, header bars and status-bar spacer for each tab. selectTab
 * recolors the old and new tab before calling showFragment, which still reads currentTab as the
 * previous tab and only updates it near its end. HomeService is bound in onCreate and unbound in
 * onDestroy once homeService is non-null. Results from child screens reload the matching fragment
 * or start the trial guide, which waits until ProlistFragment hands over its item view through
 * setTiyanView. buildTrialOverlay then draws a snapshot of that view over a dimmed overlay.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.HomepageFragment;
import com.fenmetor.fragment.MoreFragment;
import com.fenmetor.fragment.ProlistCallback;
import com.fenmetor.fragment.ProlistFragment;
import com.fenmetor.listener.HomeCallback;
import com.fenmetor.service.HomeService;
import com.fenmetor.ui.FullScreenDialog;
import com.fenmetor.ui.HeadPhoto;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.util.Calendar;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MainActivity extends BaseActivity implements View.OnClickListener, ProlistCallback {
    /**
     * Tab index from 0 to 3; inside showFragment it still holds the previous tab until the switch
     * has run.
     */
    int currentTab = 0;
    /**
     * Read from auth_error_color; used for selected labels, the wallet spacer, the tab buttons and
     * the wallet toolbar.
     */
    private int accentColor;
    /**
     * Filled by setupBottomTabs, one holder per view mainBottomBar01 to mainBottomBar04.
     */
    MenuItemHolder[] bottomTabs = new MenuItemHolder[4];
    private int normalTextColor = Color.parseColor("#2b2b2b");
    @ViewId(value = R.id.rootView)
    ViewGroup rootContainer;
    @ViewId(value = R.id.bottomPanel)
    private ViewGroup bottomPanel;
    @ViewId(value = R.id.navContainer)
    ViewGroup navContainer;
    @ViewId(value = R.id.logoImage)
    ImageView logoImage;
    @ViewId(value = R.id.headPhoto)
    HeadPhoto headPhoto;
    @ViewId(value = R.id.message_dot)
    View messageDot;
    @ViewId(value = R.id.message_badge)
    TextView messageBadge;
    /**
     * Set from result 33 and passed on to PersonalInfoActivity; a non-empty value also enables the
     * shared-element transition.
     */
    String headName;
    String realName;
    String cardId;
    String rewardLinkText;
    String inviteLinkText;
    String kmLinkText;
    String activeArea;
    /**
     * activeArea and giftMall reach MoreFragment only when it is first created, so later changes
     * are not passed to an existing instance.
     */
    String giftMall;
    private BaseFragment currentFragment;
    private HomepageFragment homepageFragment;
    private ProlistFragment prolistFragment;
    WalletFragment walletFragment;
    MoreFragment moreFragment;
    HomeService homeService;
    /**
     * Time of the back press that showed the exit toast; a second press within 1000 ms finishes
     * the activity.
     */
    private long lastBackPressTime;
    @ViewId(value = R.id.mainToolbar)
    private ViewGroup toolbar;
    @ViewId(value = R.id.mainToolbar_Text)
    private TextView titleView;
    @ViewId(value = R.id.wallet_bar)
    private ViewGroup walletBar;
    @ViewId(value = R.id.left_btn)
    private Button leftTabButton;
    @ViewId(value = R.id.right_btn)
    private Button rightTabButton;
    @ViewId(value = R.id.home_tabBar)
    private ViewGroup homeTabBar;
    @ViewId(value = R.id.prolist_wallet_bar)
    private ViewGroup prolistTabBar;
    @ViewId(value = R.id.settingContainer)
    private ViewGroup settingContainer;
    @ViewId(value = R.id.mainBottomBar)
    private View bottomBarView;
    /**
     * Pixel size of dimen_8, used for the hand icon margins and the hint's right margin.
     */
    private int margin;
    View trialView;
    /**
     * Snapshot of trialView kept here so onDestroy can recycle it.
     */
    private Bitmap drawingCache;
    /**
     * Set when the trial guide is requested before it can run; startTrialGuide clears it before
     * doing anything else.
     */
    private boolean trialPending = false;
    /**
     * onDestroy must pass this same instance to unbindService that bindService received.
     */
    private ServiceConnection homeServiceConnection = new ServiceConnectionHandler(this);
    HomeCallback homeCallback = new MainUiCallback(this);
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private Handler delayHandler = new MainHandler(this);
    /**
     * Stays 0 below Lollipop or when the platform dimen is not found; tabs 1 to 3 use it as the
     * spacer height.
     */
    private int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved fragment state is restored, so every tab fragment is created
        // anew.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        findViewById(R.id.mainContainer).setFitsSystemWindows(false);
        showIntroOnce();
        if (InputValidator.isSdkAtLeastLollipop()) {
            getTintManager().setStatusBarTintEnabled(false);
            // Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not
            // found.
            int resourceId = getThemedResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                this.statusBarHeight = getThemedResources().getDimensionPixelSize(resourceId);
            }
        }
        getWindow().setBackgroundDrawable(null);
        this.accentColor = getThemedResources().getColor(R.color.auth_error_color);
        this.margin = (int) getThemedResources().getDimension(R.dimen.dimen_8);
        setupBottomTabs();
        // Must be 0 to 3, because it indexes bottomTabs directly.
        this.currentTab = getIntent().getIntExtra("pageIndex", 0);
        // Styled here because selectTab does nothing when the tab is already current.
        this.bottomTabs[this.currentTab].label.setTextColor(this.accentColor);
        this.bottomTabs[this.currentTab].icon.setBackgroundResource(getThemedResources().getIdentifier("bottomicon" + this.currentTab + "_selected", "drawable", getPackageName()));
        // currentTab already equals the target, so the previous-tab checks in showFragment compare
        // against the same tab.
        showFragment(this.currentTab);
        bindHomeService();
        // hideActivity defaults to true, so ActiveActivity opens once, after the guide is shown,
        // and the flag is cleared before launching.
        if (PrefsUtil.getBoolean("hideActivity", true) && AppState.isGuideShown) {
            PrefsUtil.putBoolean("hideActivity", false);
            startActivityForResult(new Intent(this, ActiveActivity.class), 0);
        }
        // Opening on tab 2, the agreement dialog waits for the wallet tip to close (onTipDismissed).
        if (AppState.isLoggedIn && this.currentTab != 2) {
            showAgreementDialog();
        }
    }

    private void showIntroOnce() {
        // isshow defaults to true; it is cleared at once, so the delayed message 0 is sent only on
        // the first launch.
        if (PrefsUtil.getBoolean("isshow", true)) {
            PrefsUtil.putBoolean("isshow", false);
            this.delayHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    private void setupBottomTabs() {
        // UNSPECIFIED, so the badge is measured at its natural size before any layout pass.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.messageBadge.measure(widthSpec, heightSpec);
        RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) this.messageBadge.getLayoutParams();
        // Pulls the badge outward by a third of its measured height, e.g. a height of 30 gives a
        // rightMargin of -10 and a topMargin of 10.
        dotParams.rightMargin = (-this.messageBadge.getMeasuredHeight()) / 3;
        dotParams.topMargin = this.messageBadge.getMeasuredHeight() / 3;
        this.messageBadge.setLayoutParams(dotParams);
        for (int i = 0; i < this.bottomTabs.length; i++) {
            this.bottomTabs[i] = new MenuItemHolder(this);
            // Resolves mainBottomBar01 to mainBottomBar04 by name for i from 0 to 3.
            ViewGroup tabView = (ViewGroup) findViewById(getThemedResources().getIdentifier("mainBottomBar0" + (i + 1), "id", getPackageName()));
            // A tab view that is not a LinearLayout leaves its holder with null label, icon and
            // drawables.
            if (tabView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) tabView;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    // On each pass tab 2 takes item_image_center, but an ImageView child met on
                    // the same pass replaces it, so the last child decides the final icon.
                    if (i == 2) {
                        this.bottomTabs[i].icon = (ImageView) linearLayout.findViewById(R.id.item_image_center);
                    }
                    if (linearLayout.getChildAt(j) instanceof TextView) {
                        this.bottomTabs[i].label = (TextView) linearLayout.getChildAt(j);
                    } else if (linearLayout.getChildAt(j) instanceof ImageView) {
                        this.bottomTabs[i].icon = (ImageView) linearLayout.getChildAt(j);
                    }
                }
                // The tag carries the tab index to the shared tabClickListener.
                linearLayout.setTag(Integer.valueOf(i));
                linearLayout.setOnClickListener(this.tabClickListener);
                // Drawables named bottomicon<i> and bottomicon<i>_selected, which selectTab swaps.
                this.bottomTabs[i].normalIcon = getThemedResources().getDrawable(getThemedResources().getIdentifier("bottomicon" + i, "drawable", getPackageName()));
                this.bottomTabs[i].selectedIcon = getThemedResources().getDrawable(getThemedResources().getIdentifier("bottomicon" + i + "_selected", "drawable", getPackageName()));
            }
        }
    }

    final void showAgreementDialog() {
        // The stored value is cookie values, each followed by "_", e.g. "a_b_" splits into "a" and
        // "b".
        String shownAgreements = PrefsUtil.getString(AppState.gestureShowKey, "");
        String[] agreementIds = shownAgreements.split("_");
        boolean shown = false;
        if (agreementIds != null) {
            for (int i = 0; i < agreementIds.length; i++) {
                if (agreementIds[i] != null && agreementIds[i].equals(AppState.cookie)) {
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            StringUtils.showDialog(getContext(), getStringById(R.string.agreement_title), getStringById(R.string.agreement_content), getStringById(R.string.btn_ok), getStringById(R.string.btn_cancel), new AgreementOkListener(this), null);
            // Recorded as soon as the dialog shows, whether or not OK is pressed, so each cookie
            // value sees it once.
            PrefsUtil.putString(AppState.gestureShowKey, shownAgreements + AppState.cookie + "_");
        }
    }

    // The wallet tip has closed: the agreement dialog held back on the wallet tab comes now.
    final void onTipDismissed() {
        if (AppState.isLoggedIn) {
            showAgreementDialog();
        }
    }

    private void showFragment(int tabIndex) {
        int barHeight;
        BaseFragment targetFragment;
        // Taken before case 1 can create prolistFragment; on that first creation the trial guide
        // waits for setTiyanView and is not started at the end here.
        boolean isFirstInit = this.prolistFragment == null;
        // On the wallet tab, setHeaderStyle may replace this with the masked token.
        this.titleView.setText(this.bottomTabs[tabIndex].label.getText().toString());
        switch (tabIndex) {
            case 0:
                com.umeng.analytics.b.a(getContext(), "menu_tj");
                if (this.homepageFragment == null) {
                    this.homepageFragment = new HomepageFragment();
                }
                // Only the home tab hides the toolbar, so the other tabs re-show it
                // only when coming from tab 0.
                this.toolbar.setVisibility(View.GONE);
                setHeaderStyle(false);
                barHeight = 0;
                targetFragment = this.homepageFragment;
                break;
            case 1:
                com.umeng.analytics.b.a(getContext(), "menu_prolist");
                switchTabBars(true);
                if (this.currentTab != 3) {
                    // Coming from tab 3, the bar is already white and is left as it is.
                    this.bottomBarView.setBackgroundColor(Color.WHITE);
                }
                if (this.currentTab == 0) {
                    this.toolbar.setVisibility(View.VISIBLE);
                }
                setHeaderStyle(false);
                // Read on every visit to tab 1, so the fragment's initial page is reset to the
                // extra each time; the button style is set here only before the first creation.
                int pageIndex = getIntent().getIntExtra("marketIndex", 0);
                if (this.prolistFragment == null && pageIndex != 0) {
                    updateTabStyle(pageIndex);
                }
                if (this.prolistFragment == null) {
                    this.prolistFragment = new ProlistFragment();
                }
                this.prolistFragment.setInitialPage(pageIndex);
                this.prolistFragment.setPageListener(this);
                // Tabs 1 to 3 size the spacer to the status bar height; tab 0 collapses it.
                barHeight = this.statusBarHeight;
                targetFragment = this.prolistFragment;
                break;
            case 2:
                com.umeng.analytics.b.a(getContext(), "menu_wallet");
                barHeight = this.statusBarHeight;
                switchTabBars(false);
                // The wallet tab colors the spacer with the accent color; tabs 1 and 3 paint it
                // white.
                this.bottomBarView.setBackgroundColor(this.accentColor);
                if (this.currentTab == 0) {
                    this.toolbar.setVisibility(View.VISIBLE);
                }
                if (this.walletFragment == null) {
                    this.walletFragment = new WalletFragment(this);
                }
                setHeaderStyle(true);
                targetFragment = this.walletFragment;
                break;
            case 3:
                com.umeng.analytics.b.a(getContext(), "menu_more");
                switchTabBars(false);
                // Coming from tab 1, the bar is already white and is left as it is.
                if (this.currentTab != 1) {
                    this.bottomBarView.setBackgroundColor(Color.WHITE);
                }
                if (this.currentTab == 0) {
                    this.toolbar.setVisibility(View.VISIBLE);
                }
                setHeaderStyle(false);
                if (this.moreFragment == null) {
                    this.moreFragment = MoreFragment.newInstance(this.activeArea, this.giftMall);
                }
                barHeight = this.statusBarHeight;
                targetFragment = this.moreFragment;
                break;
            default:
                barHeight = 0;
                targetFragment = null;
                break;
        }
        // Set only after the switch, because the cases above compare against the previous tab.
        this.currentTab = tabIndex;
        ViewGroup.LayoutParams layoutParams = this.bottomBarView.getLayoutParams();
        // Layout params are reassigned only when the height actually changes.
        if (layoutParams.height != barHeight) {
            layoutParams.height = barHeight;
            this.bottomBarView.setLayoutParams(layoutParams);
        }
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added to rootContainer once and then only shown or hidden, so its view
        // and state survive tab switches.
        if (targetFragment.isAdded()) {
            fragmentTransaction.show(targetFragment);
        } else {
            fragmentTransaction.add(R.id.rootContainer, targetFragment);
        }
        if (this.currentFragment != null) {
            fragmentTransaction.hide(this.currentFragment);
        }
        // Allows the commit even after state is saved; the transaction is not kept for restore,
        // which matches onCreate ignoring saved state.
        fragmentTransaction.commitAllowingStateLoss();
        this.currentFragment = targetFragment;
        if (this.currentTab == 1 && this.trialPending && !isFirstInit) {
            startTrialGuide();
        }
    }

    private void bindHomeService() {
        Intent serviceIntent = new Intent(this, HomeService.class);
        bindService(serviceIntent, this.homeServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void switchTabBars(boolean isProlist) {
        if (isProlist) {
            // INVISIBLE, so the hidden bar keeps its space and the toolbar does not reflow.
            this.homeTabBar.setVisibility(View.INVISIBLE);
            this.prolistTabBar.setVisibility(View.VISIBLE);
            return;
        }
        this.homeTabBar.setVisibility(View.VISIBLE);
        this.prolistTabBar.setVisibility(View.INVISIBLE);
    }

    private void updateTabStyle(int pageIndex) {
        // Padding is read first and reapplied at the end, because setting a background resource
        // can replace it with the drawable's own padding.
        int paddingV = this.leftTabButton.getPaddingTop();
        int paddingH = this.leftTabButton.getPaddingLeft();
        // Any other index leaves colors and backgrounds as they are, but the padding is still
        // reapplied.
        if (pageIndex == 0) {
            this.leftTabButton.setTextColor(Color.WHITE);
            this.rightTabButton.setTextColor(this.accentColor);
            this.leftTabButton.setBackgroundResource(R.drawable.drawable_id_button);
            this.rightTabButton.setBackgroundResource(R.drawable.drawable_in_button);
        } else if (pageIndex == 1) {
            this.leftTabButton.setTextColor(this.accentColor);
            this.rightTabButton.setTextColor(Color.WHITE);
            this.leftTabButton.setBackgroundResource(R.drawable.drawable_out_button);
            this.rightTabButton.setBackgroundResource(R.drawable.drawable_in_button2);
        }
        this.leftTabButton.setPadding(paddingH, paddingV, paddingH, paddingV);
        this.rightTabButton.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    private void setHeaderStyle(boolean isWallet) {
        if (isWallet) {
            this.walletBar.setVisibility(View.VISIBLE);
            this.settingContainer.setVisibility(View.VISIBLE);
            this.titleView.setTextColor(Color.WHITE);
            this.toolbar.setBackgroundColor(getThemedResources().getColor(R.color.auth_error_color));
            if (AppState.isLoggedIn) {
                // Logged in, the title becomes the masked token and bottomPanel keeps its
                // visibility; logged out, bottomPanel is shown.
                this.titleView.setText(StringUtils.maskToken(AppState.token));
                return;
            } else {
                this.bottomPanel.setVisibility(View.VISIBLE);
                return;
            }
        }
        this.bottomPanel.setVisibility(View.GONE);
        this.walletBar.setVisibility(View.INVISIBLE);
        // headPhoto is hidden on every tab but the wallet; only result 33 makes it visible again.
        this.headPhoto.setVisibility(View.GONE);
        this.settingContainer.setVisibility(View.INVISIBLE);
        this.titleView.setTextColor(this.normalTextColor);
        this.toolbar.setBackgroundResource(R.drawable.title_shape);
    }

    @Override
    public void setTabIndex(int index) {
        // Called back by ProlistFragment so the two buttons track its current page.
        updateTabStyle(index);
    }

    @Override
    public void setTiyanView(View view) {
        // If the guide was requested before this view existed, it starts now.
        this.trialView = view;
        if (this.trialPending) {
            startTrialGuide();
        }
    }

    @Override
    public void showData(JSONObject json) {
        // A null object shows the failure toast; otherwise the JSON travels as the string extra
        // transferData.
        if (json == null) {
            StringUtils.showToast(this, getString(R.string.order_failure_msg));
            return;
        }
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("transferData", json.toString());
        startActivity(intent);
    }

    final void selectTab(int tabId) {
        // Reselecting the current tab does nothing; the old tab's styles are reset while
        // currentTab still names it.
        if (this.currentTab != tabId) {
            this.bottomTabs[tabId].label.setTextColor(this.accentColor);
            // The deselected label becomes #666666, a different gray from normalTextColor.
            this.bottomTabs[this.currentTab].label.setTextColor(Color.parseColor("#666666"));
            this.bottomTabs[tabId].icon.setBackgroundDrawable(this.bottomTabs[tabId].selectedIcon);
            this.bottomTabs[this.currentTab].icon.setBackgroundDrawable(this.bottomTabs[this.currentTab].normalIcon);
            showFragment(tabId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode alone; requestCode is not checked.
        if (resultCode == 33) {
            if (data != null) {
                this.headName = data.getStringExtra("headName");
                this.headPhoto.setVisibility(View.VISIBLE);
                // The drawable is resolved by the returned name.
                this.headPhoto.setBackgroundResource(getThemedResources().getIdentifier(this.headName, "drawable", getPackageName()));
            }
        } else if (resultCode == 8 || resultCode == 7 || resultCode == 5) {
            // Result codes 8, 7 and 5 all refresh the wallet, but only while its fragment is
            // attached.
            if (InputValidator.isFragmentAttached(this.walletFragment)) {
                this.walletFragment.startRefresh();
            }
        } else if (resultCode == 12) {
            this.loadingDialog.show();
            ApiClient.getInstance().refresh(getContext(), null, this.handler);
        } else if (resultCode == 55) {
            // Result 55 reloads only the current tab's fragment; tab 3 has no branch.
            if (this.currentTab == 0 && InputValidator.isFragmentAttached(this.homepageFragment)) {
                this.homepageFragment.loadData(true);
            } else if (this.currentTab == 1 && InputValidator.isFragmentAttached(this.prolistFragment)) {
                this.prolistFragment.loadList(true);
            } else if (this.currentTab == 2 && InputValidator.isFragmentAttached(this.walletFragment)) {
                // bottomPanel is removed from the content root first, but only when it is a direct
                // child there.
                if (this.bottomPanel != null && getContentRoot().indexOfChild(this.bottomPanel) != -1) {
                    getContentRoot().removeView(this.bottomPanel);
                }
                this.walletFragment.loadData(true);
            }
        } else if (resultCode == 56) {
            // Result 56 on tab 1 with no view yet sets the flag and reloads the list, so
            // setTiyanView can start the guide when the view arrives.
            if (this.currentTab == 1) {
                if (this.trialView == null) {
                    this.trialPending = true;
                    this.prolistFragment.loadList(true);
                    return;
                }
                startTrialGuide();
                return;
            }
            // From any other tab, selectTab(1) runs showFragment, which starts the guide unless
            // the list fragment is created for the first time.
            this.trialPending = true;
            selectTab(1);
        }
    }

    private void startTrialGuide() {
        // Cleared first, so later calls to setTiyanView or showFragment do not start the guide
        // again.
        this.trialPending = false;
        if (this.trialView == null) {
            StringUtils.showDialog(getContext(), "暂无体验标", getStringById(R.string.btn_ok), new DismissClickListener(this), null);
        } else {
            // The listener fires after the next layout pass, when trialView has its final size and
            // position.
            this.trialView.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this));
        }
    }

    // Dimmed overlay that shows a snapshot of the trial item with a pointing hint below it
    View buildTrialOverlay(FullScreenDialog dialog) {
        // Enables and builds the drawing cache so the view's current pixels can be captured as a
        // bitmap.
        this.trialView.setDrawingCacheEnabled(true);
        this.trialView.buildDrawingCache();
        this.drawingCache = this.trialView.getDrawingCache();
        int[] windowOffset = new int[2];
        // Only the window y offset is used to line the snapshot up vertically with the real view.
        this.trialView.getLocationInWindow(windowOffset);
        FrameLayout overlay = new FrameLayout(getContext());
        // A semi-transparent black layer covers the screen behind the snapshot.
        overlay.setBackgroundColor(Color.parseColor("#90000000"));
        ImageView captureView = new ImageView(getContext());
        if (this.drawingCache != null) {
            captureView.setBackgroundDrawable(new BitmapDrawable(this.drawingCache));
        }
        captureView.setOnClickListener(new PlaceholderClickListener(this, dialog));
        FrameLayout.LayoutParams captureParams = new FrameLayout.LayoutParams(this.trialView.getWidth(), this.trialView.getHeight());
        captureParams.topMargin = windowOffset[1];
        overlay.addView(captureView, captureParams);
        LinearLayout hintLayout = new LinearLayout(getContext());
        // -2 below is WRAP_CONTENT.
        hintLayout.setOrientation(LinearLayout.VERTICAL);
        hintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView handIcon = new ImageView(getContext());
        handIcon.setBackgroundResource(R.drawable.hand);
        LinearLayout.LayoutParams handParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handParams.topMargin = handParams.bottomMargin = this.margin;
        hintLayout.addView(handIcon, handParams);
        TextView hintText = new TextView(getContext());
        // setTextSize with one argument uses sp, so a content padding of 12 gives 15 sp.
        hintText.setTextSize(getContentPadding() + 3);
        hintText.setText("点击体验标进行投资");
        hintText.setTextColor(Color.WHITE);
        hintLayout.addView(hintText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The hint starts just below the snapshot, e.g. a view at y 400 and 120 high gives 520.
        hintParams.topMargin = windowOffset[1] + this.trialView.getHeight();
        // The right margin is three times the 8-dimen, so a 24 px margin gives 72 px.
        hintParams.gravity = Gravity.RIGHT;
        hintParams.rightMargin = this.margin * 3;
        overlay.addView(hintLayout, hintParams);
        return overlay;
    }

    @Override
    @ClickIds(value = {R.id.home_tabBar, R.id.wallet_bar, R.id.settingContainer, R.id.toRegist, R.id.left_btn, R.id.right_btn})
    @TargetApi(21)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_bar:
                com.umeng.analytics.b.a(getContext(), "wallet_message");
                StringUtils.openWebPage(getContext(), WebUrls.messageListUrl, getStringById(R.string.message_list));
                // Opening the message list hides both the unread dot and the badge.
                this.messageDot.setVisibility(View.INVISIBLE);
                this.messageBadge.setVisibility(View.INVISIBLE);
                return;
            case R.id.settingContainer:
                com.umeng.analytics.b.a(getContext(), "wallet_setting");
                startActivity(new Intent(getContext(), SettingActivity.class));
                return;
            case R.id.left_btn:
                // Switches the list only when it is not already on page 0; the right button does
                // the same for page 1.
                if (this.prolistFragment != null && this.prolistFragment.getCurrentPage() != 0) {
                    updateTabStyle(0);
                    this.prolistFragment.setCurrentPage(0);
                    return;
                }
                return;
            case R.id.right_btn:
                if (this.prolistFragment != null && this.prolistFragment.getCurrentPage() != 1) {
                    updateTabStyle(1);
                    this.prolistFragment.setCurrentPage(1);
                    return;
                }
                return;
            case R.id.home_tabBar:
                com.umeng.analytics.b.a(getContext(), "wallet_personal");
                Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                intent.putExtra("realName", this.realName);
                intent.putExtra("cardId", this.cardId);
                intent.putExtra("headName", this.headName);
                // The shared-element transition runs only on Lollipop and above, and only when a
                // headName exists.
                if (InputValidator.isSdkAtLeastLollipop() && !StringUtils.isEmpty(this.headName)) {
                    startActivityForResult(intent, 0, ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), this.headPhoto, "headphoto").toBundle());
                    return;
                } else {
                    startActivityForResult(intent, 0);
                    return;
                }
            case R.id.toRegist:
                // Opens login with from set to 1 and finishes the main screen.
                startActivity(new Intent(getContext(), LoginActivity.class).putExtra("from", 1));
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // On tab 1, page 1, back returns to page 0; elsewhere two presses within 1000 ms exit,
        // e.g. presses at 5000 and 5800 ms finish, while 5000 and 6200 only show the toast again.
        if (this.currentTab == 1 && this.prolistFragment != null && this.prolistFragment.getCurrentPage() == 1) {
            this.prolistFragment.setCurrentPage(0);
            updateTabStyle(0);
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - this.lastBackPressTime < 1000) {
                finish();
            } else {
                this.lastBackPressTime = currentTime;
                StringUtils.showToast(this, getStringById(R.string.exit_app));
            }
        }
        // Returns true in every branch.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Drops every fragment reference once the activity is destroyed.
     */
    private void clearFragments() {
        this.currentFragment = null;
        this.homepageFragment = null;
        this.prolistFragment = null;
        this.walletFragment = null;
        this.moreFragment = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.homepageFragment != null && this.homepageFragment.getAnnouncementView() != null) {
            // Stops the home fragment's announcement view from flipping.
            this.homepageFragment.getAnnouncementView().stopFlipping();
        }
        if (this.drawingCache != null) {
            // Frees the snapshot bitmap taken by buildTrialOverlay.
            this.drawingCache.recycle();
        }
        // Unbinds only when homeService was set; clearing it keeps a later call from unbinding
        // twice.
        if (this.homeService != null) {
            unbindService(this.homeServiceConnection);
            this.homeService = null;
        }
        clearFragments();
    }

    final void showPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.view_budget, null);
        Button okButton = (Button) popupView.findViewById(R.id.button_confirm);
        // The last argument makes the popup focusable.
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Fills the screen and ignores touches outside it, so only the confirm button closes it.
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        okButton.setOnClickListener(new PopupCloseClickListener(this, popup));
        popup.showAtLocation(getContentRoot(), Gravity.CENTER, 0, 0);
    }
}
