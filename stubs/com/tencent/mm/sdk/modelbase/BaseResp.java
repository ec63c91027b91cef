// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode, type;

	public int getType() {
		return type;
	}
}
