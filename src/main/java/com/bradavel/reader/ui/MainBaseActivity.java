/*
 * Base screen for layouts that contain the shared title-bar views. A subclass calls setContentView
 * and then initTitleView, because leftView is only looked up there and setLeftVisible and
 * setLeftClickListener use it; the other setters find their view on each call.
 */
package com.bradavel.reader.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bradavel.reader.R;

public class MainBaseActivity extends Activity implements View.OnClickListener {

	private View leftView;

	protected void initTitleView() {
		leftView = findViewById(R.id.title_left_textview);
	}

	protected void setMiddleTitle(String title) {
		((TextView) findViewById(R.id.title_middle_textview)).setText(title);
	}

	protected void setLeftVisible(boolean visible) {
		leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setRightIconVisible(boolean visible) {
		findViewById(R.id.title_right_icon).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setRightTitle(String title) {
		((TextView) findViewById(R.id.title_right_textview)).setText(title);
	}

	protected void setLeftClickListener(View.OnClickListener listener) {
		leftView.setOnClickListener(listener);
	}

	/**
	 * Empty, so the click listener interface is met and subclasses override it where needed.
	 */
	public void onClick(View view) {
	}
}
