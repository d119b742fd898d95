/*
 * Ledger screen that sets its title, switches to a cash filter when the "type" extra equals
 * "cash", and adds a MoneyRecordFragment built with this activity into rootContainer. The type
 * names, record lists and yearHeaderRows are held here, and the back key or the back container
 * closes the screen.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MoneyRecordActivity extends BaseActivity implements View.OnClickListener {
    @ViewId(value = R.id.backContainer)
    private ViewGroup backContainer;
    @ViewId(value = R.id.mainToolbar_Text)
    private TextView titleView;
    /**
     * Half of dimen_48 in pixels.
     */
    int spacing;
    private MoneyRecordFragment recordAdapterFragment;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private List<Object> allRecords = new ArrayList<>();
    private List<Object> projectRecords = new ArrayList<>();
    private List<Object> transferRecords = new ArrayList<>();
    private String[] cashTypeNames = {"提现", "项目投资", "创客宝转入"};
    private String[] defaultTypeNames = {"充值", "还本", "收益", "创客宝转出"};
    /**
     * Replaced by the first entry of cashTypeNames when the screen opens for cash records.
     */
    String typeFilter = "全部";
    String amountSign;
    HashMap<String, Integer> yearHeaderRows = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Half of dimen_48 in pixels. If it resolves to 96 px, spacing is 48.
        this.spacing = (int) getThemedResources().getDimension(R.dimen.dimen_48) / 2;
        String recordType = getIntent().getStringExtra("type");
        this.titleView.setText("我的账本");
        // The isEmpty check is done before equals, so a missing extra keeps the default title and
        // filter.
        if (!StringUtils.isEmpty(recordType) && recordType.equals("cash")) {
            this.typeFilter = "提现";
            this.titleView.setText("提现");
        }
        this.recordAdapterFragment = new MoneyRecordFragment(this);
        // Plain commit works here because onCreate runs before any state is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, this.recordAdapterFragment).commit();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        closeActivity();
        return true;
    }

    @Override
    @ClickIds(value = {R.id.backContainer, R.id.mainToolbar_Text})
    public void onClick(View view) {
        if (view == this.backContainer) {
            closeActivity();
        } else if (view == this.titleView) {
        }
    }

    private void closeActivity() {
        finish();
    }
}
