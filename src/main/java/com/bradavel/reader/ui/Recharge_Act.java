/*
 * Runs a wallet top-up screen: the user picks an amount and WeChat or Alipay, the server is asked
 * to create an order, and the matching payment SDK is launched with it. Order replies arrive in
 * OrderCallback subclasses, which store outTradeNo and start the payment. Alipay's result comes
 * back through PayResultHandler, and a "FINISHRECHARGE" broadcast goes to FinishRechargeReceiver.
 * Both then call checkOrderStatus, which asks the server whether outTradeNo is paid and refreshes
 * the stored and shown balance. The state shared by these steps lives in the activity fields
 * rechargeAmount, payType, outTradeNo, canPay and loadingDialog.
 */
package com.bradavel.reader.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bradavel.reader.MyApp;
import com.bradavel.reader.R;
import com.bradavel.reader.alipay.AlipayOrderBuilder;
import com.bradavel.reader.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Map;

public class Recharge_Act extends MainBaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	// 商户PID
	public static final String PARTNER_ID = "";
	
	// 商户收款账号
	public static final String SELLER_ID = "";
    
	public static final String APP_ID = "YOUR_ALIPAY_APP_ID";

	// 商户私钥，pkcs8格式
	public static final String PRIVATE_KEY = "YOUR_RSA2_PRIVATE_KEY";

	/**
	 * Tag given to the Alipay result message. PayResultHandler does not read it and treats every
	 * message it gets as an Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	//交易金额
	String rechargeAmount = "10";
	
	//支付方式
	private int payType=0;//0:微信支付 1:支付宝支付
	
	/**
	 * Its selection, rechargeAmount and the pay button text are kept in step by
	 * AmountItemClickListener.
	 */
	com.bradavel.reader.ui.adapter.AmountChoiceAdapter amountAdapter;
	
	//ui
	private TextView balanceText;//余额
	private Button rechargeButton;
	private CheckBox weixinCheckBox,zfbCheckBox;
	private View titleRightView;
	
	Button payButton;//充值按钮
	private GridView amountGrid;//金额选择
	
	private com.bradavel.reader.ui.dialog.LoadingDialog loadingDialog;
	
	//充值成功广播
	private BroadcastReceiver finishReceiver = new FinishRechargeReceiver(this);
	
	//订单号
	String outTradeNo;
	
	//微信api
	IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_layout);
		initTitleBar();
		initViews();
		// Set up after initViews, but read only later, when a WeChat order reply arrives in
		// WxOrderCallback.
		wxApi = WXAPIFactory.createWXAPI(this, MyApp.WX_APP_ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the broadcast receiver is registered again each time the
		// activity returns to the foreground.
		registerBoradcastReceiver();
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
	private void initViews(){
		balanceText = (TextView)findViewById(R.id.yu_e_2_tv);
		weixinCheckBox = (CheckBox)findViewById(R.id.weixin_cb);
		zfbCheckBox = (CheckBox)findViewById(R.id.zfb_cb);
		amountGrid = (GridView)findViewById(R.id.amount_choice_gridview);
		rechargeButton = (Button)findViewById(R.id.recharge_btn);
		payButton = (Button)findViewById(R.id.pay_btn);
		
		rechargeButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
		weixinCheckBox.setChecked(true);
		zfbCheckBox.setChecked(false);
		weixinCheckBox.setOnCheckedChangeListener(this);
		zfbCheckBox.setOnCheckedChangeListener(this);
		
		// Shows the last balance saved under "money", which OrderQueryCallback overwrites after a
		// paid order.
		balanceText.setText(MyApp.getPreference("money"));
		amountAdapter = new com.bradavel.reader.ui.adapter.AmountChoiceAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		// Sets the initial selection; rechargeAmount and the button text start at "10" on their
		// own, not from the adapter.
		amountAdapter.setSeclection(0);
		payButton.setText("立即支付：10元");
		amountGrid.setOnItemClickListener(new AmountItemClickListener(this));
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_btn://点击充值按钮
			// Only the Alipay branch checks canPay and an empty amount; the WeChat branch requests
			// an order on every tap.
			if (payType == 0){//微信支付
				requestWxOrder(rechargeAmount);
			}else if(payType == 1 && canPay){//支付宝支付
				// Clears canPay before the request, so taps in the next 2000 ms skip this branch
				// until DelayUnlockThread sets it back to true.
				disablePay();
				if (!"".equals(rechargeAmount)){
					requestAlipayOrder(rechargeAmount);
				}else{
					ToastUtil.show(this, "充值金额不能为空", Toast.LENGTH_SHORT);
				}
				new DelayUnlockThread().start();//2秒后解除禁用
			}
			break;
		case R.id.title_right_textview://充值记录
			Intent recordIntent = new Intent();
			recordIntent.setClass(this, Recharge_Record_Act.class);
			startActivity(recordIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		default:
			break;
		}
		// Passes every click on to the base activity as well, including the two handled here.
		super.onClick(view);
	}
	
	/**
	 * 提交支付宝订单
	 * @param rechargeValue 充值金额
	 */
	private void requestAlipayOrder(String rechargeValue) {
		// Creates and shows a dialog only when none exists; dismissLoadingDialog nulls it, so the
		// next request gets a new one.
		if (loadingDialog == null){
			loadingDialog = new com.bradavel.reader.ui.dialog.LoadingDialog(this, R.style.Dialog, "正在加载");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MyApp.getPreference("uid"));
		params.addBodyParameter("fee",rechargeValue);
		utils.send(HttpRequest.HttpMethod.POST, com.bradavel.reader.AppConfigProvider.getAppConfig().alipayOrderUrl, params, new AlipayOrderCallback(this));
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void payV2(String orderInfo) {
        // rsa2 is true whenever PRIVATE_KEY has any characters. It decides both the key passed to
        // getSign and the flag passed to the order builder.
        boolean rsa2 = (PRIVATE_KEY.length() > 0);
        Map<String, String> params = AlipayOrderBuilder.buildOrderParamMap(APP_ID, rsa2, orderInfo);
        String info = AlipayOrderBuilder.buildOrderParam(params);

        String privateKey = rsa2 ? PRIVATE_KEY : "";
        String sign = AlipayOrderBuilder.getSign(params, privateKey, rsa2);
        // The SDK takes the encoded parameters and the signature joined with "&".
        final String payInfo = info + "&" + sign;

        // PayTask.payV2 blocks until the payment UI finishes, so it is run on a new thread rather
        // than the main thread.
        Runnable payRunnable = new AlipayPayTask(this, payInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	
    /**
	 * 提交微信订单
	 * @param rechargeValue 充值金额
	 */
	private void requestWxOrder(String rechargeValue){
		if (loadingDialog == null){
			loadingDialog = new com.bradavel.reader.ui.dialog.LoadingDialog(this, R.style.Dialog, "正在加载");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MyApp.getPreference("uid"));
		params.addBodyParameter("fee",rechargeValue);
		utils.send(HttpRequest.HttpMethod.POST, com.bradavel.reader.AppConfigProvider.getAppConfig().wxOrderUrl, params, new WxOrderCallback(this));
	}
	
	/**
	 * 关闭加载框
	 */
	final void dismissLoadingDialog(){
		// Does nothing when the activity is finishing. The dialog reference is then kept, so a
		// later request will not create a new dialog.
		if (loadingDialog!=null && !isFinishing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	private void initTitleBar(){
		initTitleView();
		setMiddleTitle("我的钱包");
		setLeftVisible(true);
		setLeftVisible(true);
		setRightIconVisible(false);
		titleRightView = findViewById(R.id.title_right_textview);
		titleRightView.setOnClickListener(this);
		setRightTitle("充值记录");
		setLeftClickListener(new BackClickListener(this));
	}

	//微信选中，支付宝反选
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// setChecked only notifies when the state really changes, so the nested calls stop. For
		// example, tapping zfb while weixin is checked runs the zfb case; unchecking weixin
		// re-enters the weixin case, whose setChecked calls are then no-ops. Both paths end with
		// payType 1 and only zfb checked.
		switch (button.getId()) {
		case R.id.weixin_cb:
			if (weixinCheckBox.isChecked()){
				weixinCheckBox.setChecked(true);
				zfbCheckBox.setChecked(false);
				payType = 0;
			}else{
				// Unchecking the selected box checks the other one, so exactly one method is
				// always selected.
				weixinCheckBox.setChecked(false);
				zfbCheckBox.setChecked(true);
				payType = 1;
			}
			break;
		case R.id.zfb_cb:
			if (zfbCheckBox.isChecked()){
				weixinCheckBox.setChecked(false);
				zfbCheckBox.setChecked(true);
				payType = 1;
			}else{
				weixinCheckBox.setChecked(true);
				zfbCheckBox.setChecked(false);
				payType = 0;
			}
			break;
		default:
			break;
		}
	}
	
	//防止短时间内连续点击
	private boolean canPay = true;
	/**
	 * Synchronized on the activity. The reset in DelayUnlockThread writes canPay without locking.
	 */
	private synchronized void disablePay(){
		canPay = false;
	}
	private class DelayUnlockThread extends Thread{
		@Override
		public void run() {
			try {
				// Length of the lockout started by disablePay. If the sleep is interrupted, canPay
				// stays false.
				Thread.sleep(2000);
				canPay = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new PayResultHandler(this);
	
	/**
	 * 检查订单状态
	 */
	protected void checkOrderStatus() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// outTradeNo is set by the last order reply. If no order has arrived yet, the query sends
		// null.
		params.addBodyParameter("out_trade_no", outTradeNo);
		utils.send(HttpRequest.HttpMethod.POST, com.bradavel.reader.AppConfigProvider.getAppConfig().orderQueryUrl, params, new OrderQueryCallback(this));
	}
	
	/*
	 * Register broadcast
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("FINISHRECHARGE"); 
		//注册广播        
		registerReceiver(finishReceiver, myIntentFilter);
	}
	
	static class FinishRechargeReceiver extends BroadcastReceiver {
		Recharge_Act act;
		FinishRechargeReceiver(Recharge_Act act) { this.act = act; }
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action triggers an order-status query for the current
			// outTradeNo.
			act.checkOrderStatus();
		}
	}

	static class AmountItemClickListener implements AdapterView.OnItemClickListener {
		Recharge_Act act;
		AmountItemClickListener(Recharge_Act act) { this.act = act; }
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			act.amountAdapter.setSeclection(position);
			// The amount is taken as the adapter's item string and sent as "fee" in the next order
			// request.
			act.rechargeAmount = act.amountAdapter.getItem(position);
			act.payButton.setText("立即支付：" + act.rechargeAmount + "元");
		}
	}

	static class BackClickListener implements View.OnClickListener {
		MainBaseActivity act;
		BackClickListener(MainBaseActivity act) { this.act = act; }
		public void onClick(View view) {
			act.finish();
		}
	}

	abstract static class OrderCallback extends RequestCallBack<String> {
		Recharge_Act act;
		OrderCallback(Recharge_Act act) { this.act = act; }
		abstract void onOrder(JSONObject order) throws Exception;
		/**
		 * The loading dialog is closed before parsing. A JSON or missing-key error in onOrder is
		 * sent to onFailure with a null error and the exception message, so bad replies show the
		 * same toast as network errors.
		 */
		public void onSuccess(ResponseInfo<String> responseInfo) {
			act.dismissLoadingDialog();
			try {
				onOrder(new JSONObject(responseInfo.result));
			} catch (Exception e) {
				onFailure(null, e.getMessage());
			}
		}
		public void onFailure(HttpException error, String msg) {
			act.dismissLoadingDialog();
			ToastUtil.show(act, "网络错误：" + msg, Toast.LENGTH_SHORT);
		}
	}

	static class AlipayOrderCallback extends OrderCallback {
		AlipayOrderCallback(Recharge_Act act) { super(act); }
		void onOrder(JSONObject order) throws Exception {
			// Stored before payment starts, because checkOrderStatus later queries by this number.
			act.outTradeNo = order.getString("out_trade_no");
			// The whole reply JSON becomes the order content passed to payV2 for signing.
			act.payV2(order.toString());
		}
	}

	static class WxOrderCallback extends OrderCallback {
		WxOrderCallback(Recharge_Act act) { super(act); }
		void onOrder(JSONObject order) throws Exception {
			act.outTradeNo = order.getString("out_trade_no");
			PayReq req = new PayReq();
			req.appId = MyApp.WX_APP_ID;
			req.prepayId = order.getString("prepayid");
			// Only appId, prepayId and this fixed package value are filled in before the request
			// is handed to the WeChat API.
			req.packageValue = "Sign=WXPay";
			act.wxApi.sendReq(req);
		}
	}

	static class OrderQueryCallback extends OrderCallback {
		OrderQueryCallback(Recharge_Act act) { super(act); }
		void onOrder(JSONObject order) throws Exception {
			// Expects a boolean "paid" and, when it is true, a "money" string. The new balance is
			// both saved and shown, so a later initViews reads the same value.
			if (order.getBoolean("paid")) {
				MyApp.setPreference("money", order.getString("money"));
				act.balanceText.setText(order.getString("money"));
				ToastUtil.show(act, "充值成功", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(act, "订单未支付", Toast.LENGTH_SHORT);
			}
		}
	}

	static class AlipayPayTask implements Runnable {
		Recharge_Act act;
		String payInfo;
		AlipayPayTask(Recharge_Act act, String payInfo) {
			this.act = act;
			this.payInfo = payInfo;
		}
		public void run() {
			// Puts the SDK's result map into msg.obj for PayResultHandler.
			act.handler.obtainMessage(SDK_PAY_FLAG, new PayTask(act).payV2(payInfo, true)).sendToTarget();
		}
	}

	static class PayResultHandler extends Handler {
		Recharge_Act act;
		PayResultHandler(Recharge_Act act) { this.act = act; }
		public void handleMessage(Message msg) {
			// Casts msg.obj to a Map. Only a resultStatus equal to the string "9000" leads to a
			// server-side order check; any other value shows a failure toast.
			if ("9000".equals(((Map<?, ?>) msg.obj).get("resultStatus"))) {
				act.checkOrderStatus();
			} else {
				ToastUtil.show(act, "支付失败", Toast.LENGTH_SHORT);
			}
		}
	}
}
