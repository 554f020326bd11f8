/*
 * Shows the new-password screen, whose single button opens ChangSucceedActivity. onCreate must
 * call initview before initwight, because the click listener is attached to the button that
 * initview looks up.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanoren.jhapp.R;

public class NewPWDActivity extends Activity {
	private Button newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pwd);
		initview();//初始化视图
		initwight();//组件管理
	}
	/**
	 * 初始化视图
	 */
	private void initview() {
		newpwd = (Button) findViewById(R.id.btn_newpwd);
	}
//组件管理
	private void initwight() {
		newpwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//界面跳转
				Intent intent = new Intent(NewPWDActivity.this,ChangSucceedActivity.class);
				startActivity(intent);
			}
		});
	}
	
}
