/*
 * Fragment that lists money records in a CkListView with paging. Each load shows the loading
 * dialog and runs a MoneyRecordLoadTask in the background with the activity's typeFilter. That
 * task advances page and posts MoneyRecordResultTask, which writes records and attaches or
 * refreshes the adapter.
 */
package com.fenmetor.context;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONArray;

class MoneyRecordFragment extends BaseFragment implements View.OnClickListener, RefreshListener
{
    final MoneyRecordActivity activity;
    /**
     * Next page number to request; the load task increments it after building the request and
     * decrements it on failure, so after a successful page 1 load it holds 2.
     */
    int page;
    CkListView listView;
    JSONArray records;
    /**
     * Created in the constructor, but attached to the list only when a result task calls
     * setAdapter.
     */
    BaseAdapter adapter;
    
    MoneyRecordFragment(final MoneyRecordActivity activity) {
        this.page = 1;
        this.adapter = new MoneyRecordAdapter(this);
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final ViewGroup rootView = (ViewGroup)layoutInflater.inflate(R.layout.myvoterecord, null);
        (this.listView = (CkListView)rootView.findViewById(R.id.book_list)).setSelector(new BitmapDrawable());
        this.listView.setDivider(new ColorDrawable(this.getThemedResources().getColor(R.color.grid_line)));
        this.listView.setDividerHeight(this.activity.spacing);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnDragListener(this);
        this.loadRecords(LoadMode.NORMAL, this.activity.typeFilter);
        return rootView;
    }
    
    public void loadRecords(final LoadMode loadMode, final String typeName) {
        this.loadingDialog.show();
        BackgroundExecutor.execute(new MoneyRecordLoadTask(this, typeName, loadMode));
    }
    
    @Override
    public void onClick(final View view) {
    }
    
    @Override
    public void onRefresh() {
        // Reset before loading so the refresh requests page 1; onOpen leaves page alone because
        // the load task has already advanced it.
        this.page = 1;
        this.loadRecords(LoadMode.REFRESH, this.activity.typeFilter);
    }
    
    @Override
    public void onOpen() {
        this.loadRecords(LoadMode.NEXTPAGE, this.activity.typeFilter);
    }
}
