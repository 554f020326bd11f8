/*
 * Shows the password-change success screen by inflating its layout when the activity is created;
 * it reads no input and keeps no state.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quanoren.jhapp.R;

/**
 * 修改密码成功
 */
public class ChangSucceedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_succeed);
	}
}
