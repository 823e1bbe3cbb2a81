/*
 * Routes toolbar menu clicks on the local album screen to the activity: action_choose starts
 * choose mode and action_cancel ends it. Every click, including unknown ids, returns true, so it
 * is reported as handled.
 */
package com.symelix.yylove.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.symelix.yylove.R;

class LocalAlbumMenuListener
    implements Toolbar.OnMenuItemClickListener
{

    final LocalAlbumActivity activity;

    LocalAlbumMenuListener(LocalAlbumActivity localalbumactivity)
    {
        activity = localalbumactivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        default:
            break;

        case R.id.action_choose: 
            activity.updateTitle_BeginChoose();
            break;

        case R.id.action_cancel: 
            activity.updateTitle_CancelChoose();
            break;
        }
        return true;
    }
}
