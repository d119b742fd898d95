/*
 * Fragment that pages through the red-packet list requested with status 3. It builds its
 * CkListView in code with no divider. Each load shows the loading dialog and runs
 * RedPacketUsedLoadTask in the background. That task advances page, and its result task fills
 * records and adapter.
 */
package com.fenmetor.context;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONArray;

class RedPacketUsedFragment extends BaseFragment implements RefreshListener
{
    final MyRedActivity activity;
    int page;
    CkListView listView;
    /**
     * Stays null until a non-empty NORMAL result creates it.
     */
    RedPacketAdapter adapter;
    JSONArray records;
    
    RedPacketUsedFragment(final MyRedActivity activity) {
        this.page = 1;
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        (this.listView = new CkListView(this.activity.getContext())).setSelector(new BitmapDrawable());
        this.listView.setDivider(null);
        this.listView.setDividerHeight(this.activity.spacing);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnDragListener(this);
        this.loadRedPackets(LoadMode.NORMAL);
        return this.listView;
    }
    
    public void loadRedPackets(final LoadMode loadMode) {
        this.loadingDialog.show();
        BackgroundExecutor.execute(new RedPacketUsedLoadTask(this, loadMode));
    }
    
    @Override
    public void onRefresh() {
        // Reset so the refresh requests page 1 again.
        this.page = 1;
        this.loadRedPackets(LoadMode.REFRESH);
    }
    
    @Override
    public void onOpen() {
        this.loadRedPackets(LoadMode.NEXTPAGE);
    }
}
