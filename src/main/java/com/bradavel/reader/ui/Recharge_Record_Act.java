/*
 * Screen that shows only the shared title bar, titled as recharge records, whose left view closes
 * it through Recharge_Act.BackClickListener; setContentView must come before initTitleView so the
 * title views exist.
 */
package com.bradavel.reader.ui;

import android.os.Bundle;

import com.bradavel.reader.R;

public class Recharge_Record_Act extends MainBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_bar);
		initTitleView();
		setMiddleTitle("充值记录");
		setLeftClickListener(new Recharge_Act.BackClickListener(this));
	}
}
