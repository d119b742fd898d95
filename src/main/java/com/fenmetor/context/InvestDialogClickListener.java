package com.fenmetor.context;

import android.content.DialogInterface;

import com.fenmetor.ui.LoadMode;

/**
 * Runs for whichever dialog button is pressed. The invest panel is always closed, and tab 2 is
 * reloaded first.
 */
class InvestDialogClickListener implements DialogInterface.OnClickListener {
    final InvestResultHandler owner;


    InvestDialogClickListener(InvestResultHandler owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On tab 2 the list is reloaded from the first page
        if (owner.owner.activity.listFragment.getCurrentTab() == 2) {
            // The mode is set before loadPage(0) so that this load runs as a refresh.
            owner.owner.activity.listFragment.setLoadMode(LoadMode.REFRESH);
            owner.owner.activity.listFragment.loadPage(0);
        }
        owner.owner.activity.listFragment.closeInvestPanel();
    }
}
