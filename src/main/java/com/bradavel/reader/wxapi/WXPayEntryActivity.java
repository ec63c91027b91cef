/*
 * Handles WeChat pay results: on creation or a new intent the activity hands the intent to a
 * WeChat API object, which calls back onResp. A type-5 response with error code 0 sends a
 * FINISHRECHARGE broadcast, while other type-5 codes show a failure toast. The activity finishes
 * after any response.
 */
package com.bradavel.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bradavel.reader.MyApp;
import com.bradavel.reader.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, MyApp.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent in step with the newest callback, since
		// onCreate handled only the first.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println(resp.toString());
		System.out.println(resp.errCode);
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				// code等于0 的时候才是成功
				 sendFinishRechargeBroadcast();
			}else {
				ToastUtil.show(this, "支付失败", Toast.LENGTH_SHORT);
			}
		}
		finish();
	}
	
	private void sendFinishRechargeBroadcast() {
		Intent intent = new Intent("FINISHRECHARGE");
		// Restricting the broadcast to this app's package keeps other apps from receiving the
		// recharge signal.
		intent.setPackage(getPackageName());
		intent.putExtra("recharge", "finish");
		sendBroadcast(intent);
	}

}
