/*
 * Shows either a VIP purchase panel or, for members at vip level 1 or higher, a membership info
 * panel, by toggling two layouts. onCreate picks the panel from UserManager's pass check and vip
 * level. The renew and upgrade buttons open the purchase panel and set vip_to_buy_list. Back or
 * navigation item -1 then returns to the info panel. The purchase panel fills account, level and
 * avatar, then loads the VIP list into an adapter enabled only for passed users.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.adapter.VipBuyAdapter;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespVipList;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeVipActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; getContext returns null before then.
	 */
	Context mContext = null;

	RelativeLayout rl_buy_vip;
	ImageView iv_head;
	TextView tv_member_id_content;
	TextView tv_member_level_content;
	RecyclerView recycler_view_vip_buy;

	RelativeLayout rl_update_vip;
	ImageView iv_head_update;
	ImageView iv_vip_icon;
	TextView tv_update_name;
	TextView tv_update_time;

	LinearLayout ll_permission_vip;
	LinearLayout ll_permission_svip;
	LinearLayout ll_update_to_svip;

	/**
	 * Set only when the pass check succeeds and stays null otherwise. 1 shows VIP content and 2
	 * shows SVIP content.
	 */
	Integer mVIP_level;

	/**
	 * True while the purchase panel was opened from the info panel; it steers back and navigation
	 * handling.
	 */
	boolean vip_to_buy_list = false;
	boolean userIsPassed = false;

	/**
	 * Both buttons live in the info panel and open the purchase panel the same way.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_renewal_now:
				vip_to_buy_list = true;
				initView_member();
				break;
			case R.id.tv_update:
				vip_to_buy_list = true;
				initView_member();
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected int getContentView() {
		return R.layout.activity_upgrade_vip_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		rl_buy_vip = (RelativeLayout) findViewById(R.id.rl_buy_vip);
		rl_update_vip = (RelativeLayout) findViewById(R.id.rl_update_vip);

		if (UserManager.getInstance().checkMemberPass(false) == true) {
			userIsPassed = true;
			mVIP_level = UserManager.getInstance().getUser().getVip();

			// For example, a null or 0 level goes to the purchase panel, and 1 or 2 goes to the
			// info panel.
			if(mVIP_level!= null && mVIP_level >= 1){
				initView_update();

			}else{
				initView_member();
			}

		} else {
			// Users who fail the pass check see the "checking" level text and a disabled purchase
			// list.
			userIsPassed = false;
			initView_member();
		}

		if (!isNetworkConnected(mContext)) {
			showToast(getString(R.string.net_error));
		}
	}

	/**
	 * Each call looks the views up again, resets the layout manager and sends a new getVipList
	 * request. Every renew or upgrade click therefore refetches the list.
	 */
	final void initView_member() {
		rl_buy_vip.setVisibility(View.VISIBLE);
		rl_update_vip.setVisibility(View.GONE);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_member_id_content = (TextView) findViewById(R.id.tv_member_id_content);
		tv_member_level_content = (TextView) findViewById(R.id.tv_member_level_content);
		recycler_view_vip_buy = (RecyclerView) findViewById(R.id.recycler_view_vip_buy);

		recycler_view_vip_buy.setLayoutManager(new LinearLayoutManager(this));

		initDatalist_buy_vip();
	}



	/**
	 * 已是VIP或超级VIP会员时显示的会员信息界面
	 */
	private void initView_update() {
		rl_buy_vip.setVisibility(View.GONE);
		rl_update_vip.setVisibility(View.VISIBLE);

		iv_head_update = (ImageView) findViewById(R.id.iv_head_update);
		iv_vip_icon = (ImageView) findViewById(R.id.iv_vip_icon);
		tv_update_name = (TextView) findViewById(R.id.tv_update_name);
		tv_update_time = (TextView) findViewById(R.id.tv_update_time);
		((TextView) findViewById(R.id.tv_renewal_now)).setOnClickListener(onClickListener);
		ll_permission_vip = (LinearLayout) findViewById(R.id.ll_permission_vip);
		ll_permission_svip = (LinearLayout) findViewById(R.id.ll_permission_svip);
		ll_update_to_svip = (LinearLayout) findViewById(R.id.ll_update_to_svip);
		((TextView) findViewById(R.id.tv_update)).setOnClickListener(onClickListener);

		initData_update_vip();

	}

	private void initDatalist_buy_vip() {
		tv_member_id_content.setText(UserManager.getInstance().getAccount());

		// The level text comes from userIsPassed and mVIP_level: 1 gives VIP, 2 gives SVIP, and
		// any other value gives normal.
		if (userIsPassed == true) {
			if (mVIP_level != null && mVIP_level == 1) {
				tv_member_level_content.setText(" " + getResources().getString(R.string.vip_member));
			} else if (mVIP_level != null && mVIP_level == 2) {
				tv_member_level_content.setText(" " + getResources().getString(R.string.svip_member));
			} else {
				tv_member_level_content.setText(" " + getResources().getString(R.string.normal_member));
			}
		} else {
			tv_member_level_content.setText(" " + getResources().getString(R.string.checking_member));
		}

		String head;
		// A pending head under review takes priority over the approved one. An empty result leaves
		// the avatar untouched.
		if (UserManager.getInstance().getUser().getCheckingHead() != null) {
			head = UserManager.getInstance().getUser().getCheckingHead();
		} else {
			head = UserManager.getInstance().getUser().getHead();
		}

		if (StringUtils.isNotEmpty(head)) {
			// Asks ImageUrlBuilder for a 200x200 avatar URL on the API host.
			String headUrl = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", head, 200, 200);
			ImageLoader.getInstance().displayImage(headUrl, iv_head, ImageLoaderUtils.getRoundedOptions(mContext));
		}

		ApiService.getVipList(new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				RespVipList resp = (RespVipList) obj;
				// Any status other than "0000" leaves the recycler without an adapter.
				if ("0000".equalsIgnoreCase(resp.getStatus())) {

					VipBuyAdapter vipAdapter = new VipBuyAdapter(mContext, resp.getData());
					vipAdapter.setEnabled(userIsPassed);
					recycler_view_vip_buy.setAdapter(vipAdapter);
				}
			}
		}, this.hashCode());

	}

	private void initData_update_vip() {

		tv_update_name.setText(UserManager.getInstance().getUser().getNick());

		tv_update_time.setText(getDateToString(UserManager.getInstance().getUser().getVipendday())
				+ getResources().getString(R.string.to_time));

		// This method runs only after the info panel was chosen with a non-null level of 1 or
		// more, so unboxing is safe here. Levels above 2 leave the icon and permission sections
		// unchanged.
		if (mVIP_level == 1) {
			iv_vip_icon.setBackgroundResource(R.drawable.vip);

			ll_permission_vip.setVisibility(View.VISIBLE);
			ll_permission_svip.setVisibility(View.GONE);
			ll_update_to_svip.setVisibility(View.VISIBLE);
		} else if (mVIP_level == 2) {
			iv_vip_icon.setBackgroundResource(R.drawable.svip);

			ll_permission_vip.setVisibility(View.GONE);
			ll_permission_svip.setVisibility(View.VISIBLE);

			ll_update_to_svip.setVisibility(View.GONE);
		}

		String head;
		if (UserManager.getInstance().getUser().getCheckingHead() != null) {
			head = UserManager.getInstance().getUser().getCheckingHead();
		} else {
			head = UserManager.getInstance().getUser().getHead();
		}

		if (StringUtils.isNotEmpty(head)) {
			String headUrl = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", head, 200, 200);
			ImageLoader.getInstance().displayImage(headUrl, iv_head_update, ImageLoaderUtils.getRoundedOptions(mContext));
		}
	}

	/**
	 * 时间戳转化时间
	 */
	private String getDateToString(long date) {
		// vipendday is in seconds; multiplying the long by 1000 gives milliseconds for Date. The
		// result is formatted in the default time zone.
		Date d = new Date(date * 1000);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
		return sf.format(d);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	protected TransitionMode getOverridePendingTransitionMode() {
		return TransitionMode.RIGHT;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected boolean needCreateNavigitionBar() {
		return true;
	}

	@Override
	public boolean onItemSelectListener(int itemId) {
		// Only while the purchase panel came from the info panel does item -1 go back to the info
		// panel and return false. Otherwise the base class handles it.
		if (itemId == -1 && vip_to_buy_list == true) {
			initView_update();
			vip_to_buy_list = false;

			return false;
		}
		return super.onItemSelectListener(itemId);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the info panel instead of calling super, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && vip_to_buy_list == true) {
			vip_to_buy_list = false;
			initView_update();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return false;
	}

	@Override
	public void updateNavigationBarStyle(ToolbarController controller, int where) {
		controller.setTitleRes(R.string.upgrade_vip);
		controller.setNavigationIcon(R.drawable.ic_back_white);
	}

	/**
	 * Returns false for a null context or when no active network exists. Otherwise it reports that
	 * network's isAvailable.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
