/*
 * Shows the payment history screen: onCreate looks up the BackAndRightTitle header by id and sets
 * its title text once.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quanoren.commonality.BackAndRightTitle;
import com.quanoren.jhapp.R;

public class PayrRcordActivity extends Activity {
	BackAndRightTitle titleview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payr_rcord);
		initview();
		
	}
	private void initview() {
	titleview = (BackAndRightTitle) findViewById(R.id.pay_title);
	titleview.setTitle("历史记录");
	}

}
