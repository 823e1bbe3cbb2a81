/*
 * Routes clicks on profile rows to edit screens by switching on the clicked view's id. Each
 * constructor stores the owning MineInfoPresenter plus whichever of labelName, content or num the
 * row needs; onClick packs them into a fresh extras map and starts ChangeSingelInfoActivity or
 * ConfirmInfoActivity through IntentUtils, logging an EventUtils event for some rows. The settings
 * and upgrade rows ignore the stored fields, and ids not listed do nothing.
 */
package com.symelix.yylove.mvp.presenter;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChangeSingelInfoActivity;
import com.symelix.yylove.activity.ConfirmInfoActivity;
import com.symelix.yylove.activity.SettingActivity;
import com.symelix.yylove.activity.UpgradeVipActivity;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class ProfileItemClickListener implements View.OnClickListener {
    final MineInfoPresenter owner;
    /**
     * content and num stay null unless the matching constructor set them, and cases that put
     * content then put null into the map.
     */
    String content;
    Integer num;
    String labelName;

    /**
     * With labelName, content and num all null, any case other than ibtn_setting or rl_update_vip
     * would put a null label_name into the extras.
     */
    public ProfileItemClickListener(MineInfoPresenter presenter) {
        owner = presenter;
    }

    public ProfileItemClickListener(MineInfoPresenter presenter, String labelName, String content) {
        owner = presenter;
        this.labelName = labelName;
        this.content = content;
    }

    public ProfileItemClickListener(MineInfoPresenter presenter, String labelName, Integer num) {
        owner = presenter;
        this.labelName = labelName;
        this.num = num;
    }

    public ProfileItemClickListener(MineInfoPresenter presenter, String labelName) {
        owner = presenter;
        this.labelName = labelName;
    }

    @Override
    public void onClick(View v) {
        // A new map per click, so extras from one click never carry over to the next.
        HashMap<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            // ml_car_type, ml_job and rl_my_introduce send label_name and content to
            // ChangeSingelInfoActivity; they differ only in rl_my_introduce logging an event.
            case R.id.ml_car_type:
                map.put("label_name", labelName);
                map.put("content", content);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                break;
            case R.id.ml_car_brand:
                map.put("label_name", labelName);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ConfirmInfoActivity.class, map);
                // The analytics event is logged after the activity is started, while rl_update_vip
                // below logs before starting.
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_car1");
                break;
            case R.id.ml_post_info:
                map.put("label_name", labelName);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ConfirmInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_position1");
                break;
            case R.id.ml_job:
                map.put("label_name", labelName);
                map.put("content", content);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                break;
            case R.id.ml_income:
                map.put("label_name", labelName);
                // isgirl is read from the owner at click time, not captured in the constructor,
                // and num falls back to 0 when the listener was built without it.
                map.put("isgirl", owner.isFemale);
                if (num == null)
                    map.put("num", 0);
                else
                    map.put("num", num);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                break;
            // rl_wish_girl is the only row that sends both content and isgirl.
            case R.id.rl_wish_girl:
                map.put("label_name", labelName);
                map.put("isgirl", owner.isFemale);
                map.put("content", content);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_ideal1");
                break;
            case R.id.rl_my_introduce:
                map.put("label_name", labelName);
                map.put("content", content);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_introduction1");
                break;
            // Same extras as the income row: label, the owner's isFemale, and num defaulting to 0.
            case R.id.rl_make_friend_wish:
                map.put("label_name", labelName);
                map.put("isgirl", owner.isFemale);
                if (num == null)
                    map.put("num", 0);
                else
                    map.put("num", num);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ChangeSingelInfoActivity.class, map);
                break;
            case R.id.ml_degree:
                map.put("label_name", labelName);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ConfirmInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_edu1");
                break;
            case R.id.ml_identity_info:
                map.put("label_name", labelName);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ConfirmInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_identity1");
                break;
            case R.id.ml_phone_num:
                map.put("label_name", labelName);
                IntentUtils.startActivity(owner.getModel().getThisActivity(), ConfirmInfoActivity.class, map);
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_phone1");
                break;

            // Settings and VIP upgrade start without extras, so the stored fields are not used.
            case R.id.ibtn_setting:
                IntentUtils.startActivity(owner.getModel().getThisActivity(), SettingActivity.class);
                break;
            case R.id.rl_update_vip:
                EventUtils.onEvent(owner.getModel().getThisActivity(), "myinfo_VIP");
                IntentUtils.startActivity(owner.getModel().getThisActivity(), UpgradeVipActivity.class);
                break;
        }
    }
}
