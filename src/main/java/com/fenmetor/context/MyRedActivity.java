/*
 * Discount list screen that sets its title, wires the back container and adds a MyRedTabFragment
 * built with this activity into rootContainer. Either the back key or the back container reopens
 * MainActivity on tab 2 and then finishes.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewId;

import java.text.SimpleDateFormat;

@SuppressLint("ValidFragment")
public class MyRedActivity extends BaseActivity implements View.OnClickListener {
    @ViewId(value = R.id.mainToolbar_Text)
    private TextView titleView;
    @ViewId(value = R.id.backContainer)
    private ViewGroup backContainer;
    Button allTab;
    Button unusedTab;
    Button usedTab;
    int spacing;
    private MyRedTabFragment redListFragment;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Copied from AppState.currentTab when the activity object is created, not when onCreate runs.
     */
    int initialTab = AppState.currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        this.spacing = (int) getThemedResources().getDimension(R.dimen.dimen_48) / 2;
        initViews();
        this.redListFragment = new MyRedTabFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, this.redListFragment).commit();
    }

    private void initViews() {
        this.titleView.setText("我的优惠");
        // The listener is set directly here as well as being named in @ClickIds.
        this.backContainer.setOnClickListener(this);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        backToMain();
        return true;
    }

    @Override
    @ClickIds(value = {R.id.backContainer})
    public void onClick(View view) {
        if (view == this.backContainer) {
            backToMain();
        }
    }

    private void backToMain() {
        // pageIndex 2 opens the wallet tab, where MainActivity holds back the agreement dialog
        // until its tip closes.
        startActivity(new Intent(getBaseContext(), MainActivity.class).putExtra("pageIndex", 2));
        finish();
    }
}
