// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelpay;

/**
 * Keeps only three fields of the WeChat PayReq, which also carries partnerId, nonceStr, timeStamp
 * and sign.
 */
public class PayReq extends com.tencent.mm.sdk.modelbase.BaseReq {
	public String appId, prepayId, packageValue;
}
