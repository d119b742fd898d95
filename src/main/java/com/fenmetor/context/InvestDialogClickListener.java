package com.fenmetor.context;

import android.content.DialogInterface;

import com.fenmetor.ui.LoadMode;

/**
 * Runs for whichever dialog button is pressed: tab 2 is reloaded.
 */
class InvestDialogClickListener implements DialogInterface.OnClickListener {
    final InvestResultHandler owner;


    InvestDialogClickListener(InvestResultHandler owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On tab 2 the list is reloaded from the first page
        if (owner.owner.activity.voteListFragment.getCurrentTab() == 2) {
            owner.owner.activity.voteListFragment.requestPage(LoadMode.REFRESH);
        }
    }
}
