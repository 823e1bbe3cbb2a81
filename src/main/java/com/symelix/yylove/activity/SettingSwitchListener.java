/*
 * Turns the three settings checkboxes into settings requests on the activity: each known checkbox
 * id maps to one of the activity's setting keys, and its new state is sent as "1" when checked or
 * "0" when unchecked. Changes from any other button are ignored, and the listener keeps no state
 * of its own.
 */
package com.symelix.yylove.activity;

import android.widget.CompoundButton;

import com.symelix.yylove.R;

class SettingSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final SettingChildActivity activity;

    SettingSwitchListener(SettingChildActivity settingchildactivity)
    {
        activity = settingchildactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch(buttonView.getId())
        {
        default:
            break;

        case R.id.cb_app: 
            // The same checked-to-"1", unchecked-to-"0" mapping is repeated for each of the three
            // settings below.
            if(isChecked)
            {
                activity.RequstsettingList(activity.app, "1");
            } else
            {
                activity.RequstsettingList(activity.app, "0");
            }
            break;

        case R.id.cb_email_new_message: 
            if(isChecked)
            {
                activity.RequstsettingList(activity.email_new_message, "1");
            } else
            {
                activity.RequstsettingList(activity.email_new_message, "0");
            }
            break;

        case R.id.cb_email_be_liked: 
            if(isChecked)
            {
                activity.RequstsettingList(activity.email_be_liked, "1");
            } else
            {
                activity.RequstsettingList(activity.email_be_liked, "0");
            }
            break;
        }
    }
}
