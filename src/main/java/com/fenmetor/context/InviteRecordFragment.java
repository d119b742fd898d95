/*
 * Shows the invite-reward records as a paged list under a thin split line. LoadInviteRecordTask
 * fetches pages on a background thread. InviteRecordResultRunnable applies them on the handler: it
 * sets or extends records and attaches the adapter. pageIndex, records, dateFormat and adapter are
 * shared with those classes. The first page is requested as the view is created, and each onOpen
 * asks for the next one.
 */
package com.fenmetor.context;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

class InviteRecordFragment extends BaseFragment implements RefreshListener
{
    final InviteActivity activity;
    CkListView listView;
    /**
     * The next page number to request; it starts at 1 and is advanced by LoadInviteRecordTask.
     */
    int pageIndex = 1;
    /**
     * Null until the first non-empty NORMAL load assigns it.
     */
    JSONArray records;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    BaseAdapter adapter = new InviteRecordAdapter(this);

    InviteRecordFragment(InviteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout rootView = new LinearLayout(activity.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);

        // 分割线
        View splitLine = new View(activity.getContext());
        splitLine.setBackgroundColor(getThemedResources().getColor(R.color.splitLineColor));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, halfPadding);
        rootView.addView(splitLine, layoutParams);

        LinearLayout contentView = new LinearLayout(activity.getContext());
        contentView.setBackgroundColor(Color.WHITE);
        // One and a half halfPadding on each side, so 10 gives 15.
        contentView.setPadding((int) (halfPadding * 3.0f / 2), 0, (int) (halfPadding * 3.0f / 2), 0);
        contentView.setOrientation(LinearLayout.VERTICAL);

        listView = new CkListView(activity.getContext());
        listView.setSelector(new BitmapDrawable());
        listView.setDivider(new ColorDrawable(getThemedResources().getColor(R.color.realBorderColor)));
        listView.setDividerHeight(activity.logoSize);
        listView.setVerticalScrollBarEnabled(false);
        listView.setRefreshable(false);
        listView.setOnDragListener(this);
        contentView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Height 0 with weight 1 lets the list area take all the height left under the split line.
        rootView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // The first load uses NORMAL mode, which replaces records rather than appending to them.
        loadingDialog.show();
        loadPage(LoadMode.NORMAL);

        return rootView;
    }

    private void loadPage(LoadMode loadType)
    {
        BackgroundExecutor.execute(new LoadInviteRecordTask(this, loadType));
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onOpen()
    {
        loadPage(LoadMode.NEXTPAGE);
    }
}
