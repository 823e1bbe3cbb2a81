/*
 * Confirms a VIP purchase. It shows the account, the price and the avatar for the Vip item passed
 * under "item", lets the user pick Alipay or WeChat, and asks the server to create an order. The
 * returned order string goes to the Alipay SDK on a worker thread, or is parsed as JSON into a
 * WeChat PayReq. An Alipay result of "9000" posts event 2029, which onEventComing turns into
 * requestBillOK. That method polls the order status and, on success, updates UserManager, opens
 * PayBillSuccessActivity and posts events 2028 and 2026.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.PayResult;
import com.symelix.yylove.api.model.RespPayBill;
import com.symelix.yylove.api.model.RespVipList;
import com.symelix.yylove.api.model.WeChatModel;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayBillActivity extends BaseActivity{
	RespVipList.Vip buy_item;//需要购买的的VIP item
	ImageView iv_head; 
	TextView tv_member_id_content;//账单上会员ID
	TextView tv_pay_money;//账单上价格
	ImageView iv_pay_alipay_btn;//选择 支付宝 按钮
	ImageView iv_pay_wechat_btn;//选择 微信 按钮
	/**
	 * Set from a created order and read by requestBillOK, so a status query needs a prior
	 * successful createOrder.
	 */
	String pay_bill_id;//账单ID
	Context mContext=null;
	String alipay = "alipay";
	String wechat = "weixin";
	/**
	 * Only ever assigned the alipay or wechat field itself, which is why requestPay can compare
	 * with == rather than equals. An equal but distinct string would match neither branch.
	 */
	String pay_method = alipay;
	/**
	 * Counts delayed re-queries in requestBillOK and is reset to 0 on each confirm tap.
	 */
	int request_Again_times = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Read from the "item" extra. initPayBill reads its price right away, so the caller
			// must supply it.
			buy_item = (RespVipList.Vip)bundle.get("item");
		}
		initView();
	}
	private void initView() {
		RelativeLayout rl_pay_bill = (RelativeLayout)findViewById(R.id.rl_pay_bill);
		rl_pay_bill.setVisibility(View.VISIBLE);
		
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_member_id_content = (TextView) findViewById(R.id.tv_member_id_content);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		RelativeLayout rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		iv_pay_alipay_btn = (ImageView) findViewById(R.id.iv_pay_alipay_btn);
		RelativeLayout rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		iv_pay_wechat_btn = (ImageView) findViewById(R.id.iv_pay_wechat_btn);
		TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
		rl_alipay.setOnClickListener(onClickListener);
		rl_wechat.setOnClickListener(onClickListener);
		tv_sure.setOnClickListener(onClickListener);
		
		initPayBill();
	}
	private void initPayBill() {
		tv_member_id_content.setText(UserManager.getInstance().getAccount());
		// formatPrice receives the price as an int, and the resulting string is then colored as a
		// whole.
		String price = String.valueOf(StringUtils.formatPrice(buy_item.getPrice().intValue()));
		SpannableString spanString = new SpannableString(price);
		// The span covers 0 to length, so every character of the price is red. The text reads " ",
		// the price, " ", then the yuan label.
		spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5959")), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_pay_money.setText(" ");
		tv_pay_money.append(spanString);
		tv_pay_money.append(" "+getResources().getString(R.string.yuan));
		
		String head = null;
		// A non-null checking head is preferred over the current head. Either one is loaded only
		// if non-empty, as a 200 by 200 image with rounded options.
		if(UserManager.getInstance().getUser().getCheckingHead()!=null){
			head = UserManager.getInstance().getUser().getCheckingHead();
		}else{
			head = UserManager.getInstance().getUser().getHead();
		}
		if(StringUtils.isNotEmpty(head)){
			String temp_url = ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", head, 200, 200);
			ImageLoader.getInstance().displayImage(temp_url, iv_head, ImageLoaderUtils.getRoundedOptions(mContext));
		}
		// Each time the bill is set up, Alipay is the default choice.
		pay_method = alipay;
		iv_pay_alipay_btn.setBackgroundResource(R.drawable.ic_radiogroup_checked);
		iv_pay_wechat_btn.setBackgroundResource(R.drawable.ic_radiogroup_normal);
	}

	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_alipay:
				pay_method = alipay;
				iv_pay_alipay_btn.setBackgroundResource(R.drawable.ic_radiogroup_checked);
				iv_pay_wechat_btn.setBackgroundResource(R.drawable.ic_radiogroup_normal);
				break;
			case R.id.rl_wechat:
				pay_method = wechat;
				iv_pay_alipay_btn.setBackgroundResource(R.drawable.ic_radiogroup_normal);
				iv_pay_wechat_btn.setBackgroundResource(R.drawable.ic_radiogroup_checked);
				break;
			case R.id.tv_sure:
				// Each new payment attempt starts the status-polling count over.
				request_Again_times = 0;
				EventUtils.onEvent(mContext, "VIP_Pay");
				requestPay();
				break;
			default:
				break;
			}
		}
	}; 

	final void requestPay() {
		// Hidden again in the callback on every response.
		showLoadingView(false);
		ApiService.createOrder(pay_method, buy_item.getPrice(), buy_item.getId(),
			new ApiCallback<RespPayBill>() {
				@Override
				public void onResponse(RespPayBill resp) {
					hideLoadingView(true);

					if ("0000".equalsIgnoreCase(resp.getStatus())) {
						// Stored before paying so that the later status query knows which order to
						// check.
						pay_bill_id = resp.getData().getOrderid();
						// Reference comparison, valid because of how pay_method is assigned. Any
						// other value starts no payment.
						if(pay_method==alipay){
							BeginAliPay(resp.getData().getOrderStr());
						}else if(pay_method==wechat){
							BeginWeChatPay(resp.getData().getOrderStr());
						}
						
					} else {
						showToast(resp.getMessage());
					}

				}
			}, hashCode());
	}
	
	final void requestBillOK() {
		showLoadingView(false);
		ApiService.getOrderInfo(pay_bill_id,
			new ApiCallback<RespPayBill>() {
				@Override
				public void onResponse(RespPayBill resp) {
					hideLoadingView(true);

					if ("0000".equalsIgnoreCase(resp.getStatus())) {
						// Paystatus 1 is success and 2 is failure. Any other value, null included,
						// is treated as not yet paid and queried again.
						if(resp.getData().getPaystatus()!=null&&resp.getData().getPaystatus()==1){//付费账单成功
							HashMap<String,Object> map = new HashMap<String,Object>();
							map.put("num", resp.getData().getVip()); 
							IntentUtils.startActivity(mContext, PayBillSuccessActivity.class,map);
							UserManager.getInstance().setVip2(resp.getData().getVip());
							// setPassOne runs when the returned vip is 2 or the user's pass is 3;
							// if both hold it is called twice.
							if(resp.getData().getVip()!=null&&resp.getData().getVip()==2){
								UserManager.getInstance().setPassOne();
							}
							if(UserManager.getInstance().getUser().getPass()!=null&&UserManager.getInstance().getUser().getPass()==3){
								UserManager.getInstance().setPassOne();
							}
							EventBus.getDefault().post(new MessageEvent2<>(2028));
							EventBus.getDefault().post(new MessageEvent2<>(2026));
						}else if(resp.getData().getPaystatus()!=null&&resp.getData().getPaystatus()==2){
							showToast(getResources().getString(R.string.pay_fail));
						}else if(request_Again_times<3){
							//未付款，稍后重新查询
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Incremented before the query. Counts 0, 1 and 2 each allow a
									// retry one second apart. After the fourth unpaid answer, 3 <
									// 3 fails and the failure toast shows.
									request_Again_times++;
									requestBillOK();
								}
							}, 1000);//延时1000ms请求
						}else{
							showToast(getResources().getString(R.string.pay_fail));
						}
					} else {
						showToast(resp.getMessage());
					}

				}
			}, hashCode());
	}

	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and can
	 * show toasts after payV2 returns on the worker thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the Map returned by payV2, sent by BeginAliPay under SDK_PAY_FLAG.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast(getResources().getString(R.string.pay_success));
					EventBus.getDefault().post(new MessageEvent2<>(2029, null));//通知可以来请求结果
				} else {
					showToast(getResources().getString(R.string.pay_fail));
				}
				break;
			}
			default:
				break;
			}
		};
	};

	final void BeginAliPay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
				// and hands the result back through mHandler.
				PayTask alipay = new PayTask(PayBillActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	final void BeginWeChatPay(final String orderInfo) {//微信支付
		// For WeChat, orderStr holds JSON, and its fields fill the PayReq below.
		WeChatModel wechat_model = new Gson().fromJson(orderInfo, WeChatModel.class);
		String APP_ID = wechat_model.getAppid();
		// The app id from the order is stored in UserManager before the API is registered with it.
		UserManager.getInstance().setClientId(APP_ID);
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		// If the WeChat client is missing or its API is unsupported, a toast is shown and no
		// request is sent.
		if(!api.isWXAppInstalled()){
			//提示未安装微信客户端
			showToast(getResources().getString(R.string.not_install_wechat));
			return;
		}
		if(!api.isWXAppSupportAPI()){
			showToast(getResources().getString(R.string.current_version_not_value));
			return;
		}
		PayReq params = new PayReq();
		params.appId = APP_ID;
		params.partnerId = wechat_model.getPartnerid();
		params.prepayId = wechat_model.getPrepayid();
		params.nonceStr = wechat_model.getNoncestr();
		params.timeStamp = wechat_model.getTimestamp();
		params.packageValue = wechat_model.getPackage();
		params.sign = wechat_model.getSign();
		api.sendReq(params);
	}

	
	
	@Override
	protected boolean isApplyEventBus() {
		return true;
	}

	@Override
	protected void onEventComing(MessageEvent2 mEvent) {
		// Null events are ignored, and only code 2029 triggers the status query.
		if (mEvent == null) {
			return;
		}
		switch (mEvent.getCode()) {
		case 2029:
			requestBillOK();
			break;
		default:
			break;
		}
	}
	
	@Override
	public Context getContext() {
		// mContext is set in onCreate, so this returns null before then.
		return mContext;
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_pay_bill;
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
	public void updateNavigationBarStyle(ToolbarController controller,
			int where) {
			controller.setTitleRes(R.string.bill_sure);
			controller.setNavigationIcon(R.drawable.ic_back_white);
	}
	
}
