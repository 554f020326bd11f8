/*
 * Shows the registration success screen by inflating its layout on creation; no input is read and
 * no state is kept.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quanoren.jhapp.R;

/**
 * 注册成功
 */
public class SucceedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_succeed);
	}
}
