/*
 * Robolectric tests drive Recharge_Act end to end against an OrderServer on a loopback port, while
 * the Alipay and WeChat SDK stubs always answer unpaid. A test marks an order paid by editing
 * server.orders, then replays a payment answer through WXPayEntryActivity or the activity's
 * handler and waits for the resulting toast. Network replies are posted to the main looper, so
 * waiting means idling that looper, which await does.
 */
package com.bradavel.reader.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.*;
import com.bradavel.reader.*;
import com.bradavel.reader.alipay.AlipayOrderBuilder;
import com.bradavel.reader.server.OrderServer;
import com.bradavel.reader.wxapi.*;
import java.security.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RechargeActTest {
	OrderServer server;
	Recharge_Act act;

	@Before
	public void setUp() throws Exception {
		server = new OrderServer();
		// The server bound port 0, so its actual port is read back; serverUrl must change before
		// the activity starts because AppConfigProvider builds its URLs when constructed.
		AppConfigProvider.serverUrl = "http://localhost:" + server.server.getAddress().getPort() + "/";
		// Seeds the balance shown in yu_e_2_tv, here 5.
		MyApp.setPreference("money", "5");
		act = Robolectric.setupActivity(Recharge_Act.class);
	}

	@After
	public void tearDown() {
		server.server.stop(0);
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
	 * callbacks posted from the HttpUtils worker thread run; the final assert fails the test on
	 * timeout.
	 */
	static void await(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void awaitToast(String text) throws Exception {
		// String.valueOf turns a missing toast into "null", so the check stays false instead of
		// throwing.
		await(() -> String.valueOf(getTextOfLatestToast()).startsWith(text));
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	void click(int id) {
		act.findViewById(id).performClick();
	}

	@Test
	public void opensWalletAndPicks() {
		// Expects the title, the right-hand title, the starting balance 5 and the pay button for
		// the default first amount, 10.
		assertEquals("我的钱包充值记录5立即支付：10元", text(R.id.title_middle_textview) + text(R.id.title_right_textview)
				+ text(R.id.yu_e_2_tv) + text(R.id.pay_btn));
		assertEquals(15000, com.lidroid.a.ConfigReader.getSoTimeOut());
		GridView grid = act.findViewById(R.id.amount_choice_gridview);
		// Position 2 in AmountChoiceAdapter's list is "50".
		grid.performItemClick(null, 2, 2);
		assertEquals("立即支付：50元", text(R.id.pay_btn));
		CheckBox wx = act.findViewById(R.id.weixin_cb);
		assertTrue(wx.isChecked());
		click(R.id.zfb_cb);
		assertFalse(wx.isChecked());
	}

	@Test
	public void wxPayChecksOrderOnPaidAnswer() throws Exception {
		click(R.id.pay_btn);
		await(() -> act.outTradeNo != null);
		// The WeChat stub started WXPayEntryActivity with errCode -2, so replaying that intent
		// expects the failed-payment toast and an immediate finish.
		Intent answer = shadowOf(act).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
		assertEquals("支付失败", getTextOfLatestToast());
		// Marks order 1 paid and replays the answer with errCode 0; the server then reports money
		// 10, the paid fee, so the view text and the preference join to "1010".
		server.orders.get(0)[2] = "true";
		answer.putExtra("errCode", 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		awaitToast("充值成功");
		assertEquals("1010", text(R.id.yu_e_2_tv) + MyApp.getPreference("money"));
		// With the server stopped, the next order request fails; the network-error toast is
		// expected and the loading dialog must be dismissed.
		server.server.stop(0);
		click(R.id.pay_btn);
		awaitToast("网络错误");
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alipayOnceIn2sReadsResultAndNeedsAmount() throws Exception {
		click(R.id.zfb_cb);
		click(R.id.pay_btn);
		// The second click comes within the 2-second window named by the test, so only one order
		// reaches the server.
		click(R.id.pay_btn);
		awaitToast("支付失败");
		assertEquals(1, server.orders.size());
		// Feeds resultStatus 9000 through the handler on what 1; the server still holds the order
		// unpaid, so the unpaid-order toast is expected.
		act.handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
		awaitToast("订单未支付");
		act.rechargeAmount = "";
		// Waits out the 2-second window so the next click is handled, and the empty-amount toast
		// is expected at once.
		Thread.sleep(2000);
		click(R.id.pay_btn);
		assertEquals("充值金额不能为空", getTextOfLatestToast());
	}

	@Test
	public void recordsOpenAndBackClose() {
		click(R.id.title_right_textview);
		// Opening the records screen is expected to use the tran_next_in enter animation.
		assertEquals(R.anim.tran_next_in, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
		android.app.Activity records = Robolectric.buildActivity(Recharge_Record_Act.class, shadowOf(act).getNextStartedActivity()).setup().get();
		records.findViewById(R.id.title_left_textview).performClick();
		assertTrue(records.isFinishing());
		// WXEntryActivity is expected to finish as soon as it is set up.
		assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
	}

	@Test
	public void alipaySignsSortedPairs() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Map<String, String> params = AlipayOrderBuilder.buildOrderParamMap("a", true, "b c");
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(keys.getPublic());
		// The verifier rebuilds the same sorted, URL-decoded string from the same map, so the
		// timestamp matches the signed one.
		verifier.update(Uri.decode(AlipayOrderBuilder.buildOrderParam(params)).getBytes());
		String sign = AlipayOrderBuilder.getSign(params, Base64.encodeToString(keys.getPrivate().getEncoded(), 0), true);
		// substring(5) drops "sign=", then the value is URL-decoded and Base64-decoded back to raw
		// signature bytes.
		assertTrue(verifier.verify(Base64.decode(Uri.decode(sign.substring(5)), 0)));
	}
}
