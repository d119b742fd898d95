/*
 * Shows a LearnCkFragment in the shared info layout under a fixed title; the back key and the
 * close button both finish the activity.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.fragment.LearnCkFragment;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewId;

public class LearnCkActivity extends BaseActivity implements View.OnClickListener {

    @ViewId(value = R.id.title)
    private TextView titleView;
    @ViewId(value = R.id.close)
    private ViewGroup closeView;
    private LearnCkFragment learnFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        initViews();

        getWindow().setBackgroundDrawable(null);
        learnFragment = new LearnCkFragment();

        // A plain commit is used because onCreate runs before any state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.order_fragment, learnFragment)
                .commit();
    }

    private void initViews() {
        titleView.setText(getStringById(R.string.i_learn));

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key that reaches here closes the activity and is reported as consumed, so no
        // per-key handling takes place.
        closeActivity();

        return true;
    }

    @Override
    @ClickIds(value = {R.id.close})
    public void onClick(View view) {
        if (view == closeView) {
            closeActivity();
        }

    }

    /**
     * The single exit shared by the key handler and the close button.
     */
    private void closeActivity() {
        finish();
    }

}
