/*
 * A title bar for use in XML layouts: it inflates its own layout into itself, keeps the title text
 * view for later setTitle calls, and makes the back button close the screen that hosts it.
 */
package com.quanoren.commonality;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.jhapp.R;

/**
 * 标题栏：返回键和标题
 */
public class BackAndRightTitle extends RelativeLayout {
	private TextView title;//标题

	public BackAndRightTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.jinhong_title, this);
		title = (TextView) findViewById(R.id.title_text);
		// The click handler casts the view's context to Activity, so the bar must sit in an
		// activity's layout.
		findViewById(R.id.hinhong_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();//关闭当前页面
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * Takes a string resource id instead of literal text.
	 */
	public void setTitle(int resId) {
		title.setText(resId);
	}
}
