// WeChat SDK stand-in (billing): sendReq answers unpaid (-2) through the app's WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.*;
import com.tencent.mm.sdk.modelbase.*;

public class IWXAPI {
	Context context;

	/**
	 * Returns void, while WeChat's handleIntent returns a boolean.
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		BaseResp resp = new BaseResp();
		resp.type = intent.getIntExtra("type", 0);
		resp.errCode = intent.getIntExtra("errCode", -1);
		handler.onResp(resp);
	}

	public void sendReq(BaseReq req) {
		context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
				.putExtra("type", 5).putExtra("errCode", -2));
	}
}
