/*
 * Registers an account in two stages that share state through fields. When the account field loses
 * focus, the input is checked locally; if it passes, it is posted to the validationAccount
 * endpoint, and a true result sets notExist. Pressing the register button recomputes isEqual from
 * the two password fields and posts the account and processed password to the register endpoint
 * only when both flags are true. Both requests add a 3DES ciphertext of their parameters and go
 * through one lazily created Volley queue. A successful registration stores the session and login
 * preferences, opens SucceedActivity and closes this screen.
 */
package com.quanoren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quanoren.commonality.Logger;
import com.quanoren.data.ComData;
import com.quanoren.data.GsonRequest;
import com.quanoren.info.ResultCode;
import com.quanoren.info.UserInfoCode;
import com.quanoren.jhapp.R;
import com.quanoren.util.SessionManager;
import com.quanoren.util.ThreeDes;
import com.quanoren.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
//界面跳转过去注册账号 
//传入账号地址用volley

public class RegisterActivity extends Activity {

	private EditText register_account;//账号
	private EditText register_pwd;//密码
	private EditText register_pwd_2;//确认密码
	private ProgressBar bar;//进度条
	public RequestQueue mQueue;//队列
	private String tag = "RegisterActivity";//加入日志
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout register_back;//返回登录页面
	private TextView register_msg;//账号未注册
	/**
	 * 注册
	 */
	private TextView present;
	/**
	 * Written only by the account field's focus-loss check: true after the server reports the
	 * account free, false after a local validation failure or a false server result. It starts
	 * false, so registering before that check succeeds is refused.
	 */
	private boolean notExist = false;//请求返回码值
	/**
	 * Recomputed on every click of the register button from the two password fields; no other code
	 * writes it.
	 */
	private boolean isEqual = false;//密码是否相同

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {//加载界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);//加载布局
		initview();//加载视图
		initwight();//获取组件
	}
	/**
	 * 初始化组件
	 */
	private void initview() {//获取布局文件中的最详细的组件
		present = (TextView) findViewById(R.id.btn_present);//注册
		register_msg = (TextView) findViewById(R.id.register_msg);//账号不存在
		register_back = (RelativeLayout) findViewById(R.id.register_back);//返回登陆界面
		bar = (ProgressBar) findViewById(R.id.register_load);//进度条
		register_account = (EditText) findViewById(R.id.register_account);//账号
		register_pwd = (EditText) findViewById(R.id.register_pwd);// 密码
		register_pwd_2 = (EditText) findViewById(R.id.register_pwd_2);// 确认密码
	}
	
	/**
	 * 验证帐号是否为空
	 * @return 为空返回true 否则false
	 */
	public boolean valiAccount() {
		String account = register_account.getText().toString();
		// Whitespace-only input counts as blank, so "   " is treated as a missing account.
		if (account==null||account.trim().equals("")) {
			return true;}
		return false;
	}
	
	/**
	 * 验证密码是否为空
	 * @return 为空返回true 否则false
	 */
	public boolean valiPwd() {
		String pwd = register_pwd.getText().toString();
		String pwd2 = register_pwd_2.getText().toString();
		// True when either field is blank after trimming, so both fields must contain visible
		// characters for the passwords to count as entered.
		if (pwd==null|| pwd.trim().equals("")||pwd2==null|| pwd2.trim().equals("")) {
			return true;
		}
		return false;}
	
	/**
	 * 验证帐号的长度
	 * @return 帐号 true 否则false
	 */
	public boolean valiAccountLength(){
		String account = register_account.getText().toString();
		// Only a non-blank account can fail this check, and the untrimmed length is compared:
		// "abc" (3) fails while "abcd" (4) passes.
		if (!valiAccount()&&account.length()<=3) {
			return true;}
		return false;}

	/**
	 * 验证密码长度
	 * @return 密码 true
	 */
	public boolean valiPwdLength(){
		String pwd = register_pwd.getText().toString();
		// Tests only the first password field, untrimmed: "abcd" (length 4) is too short and
		// "abcde" (5) is accepted. Blank input returns false here because valiPwd reports it
		// instead.
		if (!valiPwd() && pwd.length() < 5) {
			return true;
		}
		return false;
	}
	
	

	public boolean valiPwdEqual() {
		String pwd = register_pwd.getText().toString();
		String pwd2 = register_pwd_2.getText().toString();
		// Compares trimmed values, so "abc " and "abc" count as equal; blank input gives false.
		if (!valiPwd() && pwd.trim().equals(pwd2.trim())) {
			return true;
		}
		return false;
	}

	
	
	/**
	 * 组件管理
	 */
	private void initwight() {
		//	点击注册按钮
		present.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取密码
				String password1 = register_pwd.getText().toString(); 
				String password2 = register_pwd_2.getText().toString();
				// An exact, untrimmed comparison, so "abc" and "abc " differ; blank passwords or
				// ones shorter than five characters also leave isEqual false.
				if (password1.equals(password2) && !valiPwd() && !valiPwdLength()) {
					isEqual = true;//密码相同且不为空、不少于5位
				} else {
					isEqual = false;//密码不同、为空或过短
				}
				// The bar is shown before the flags are checked, so every path that sends nothing
				// must hide it again, as the else branch and the catch do.
				bar.setVisibility(View.VISIBLE);//显示进度条
				if (notExist && isEqual) {
					Log.i(tag, "register");
					//获取账号密码
					String account = register_account.getText().toString();
					String pwd2 = register_pwd_2.getText().toString();
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_account", account);
					// The password is sent as the output of Util.encryption rather than as typed;
					// the same function produces the value saved in preferences on success.
					map.put("user_password", Util.encryption(pwd2));
					try {
						// The ciphertext is computed from the parameter string before it is added
						// to the map, so it covers only user_account and user_password and is then
						// sent alongside them.
						String ciphertext = new ThreeDes().Base64_3DES(
								Util.exceInterParam(map),
								"THREEDES_KEY_PLACEHOLDER", "12345678");
						map.put("ciphertext", ciphertext);
						// The focus-loss account check uses the same queue field, so whichever
						// request runs first creates the queue.
						if (mQueue == null) {//只建一个请求队列
							mQueue = Volley.newRequestQueue(
								RegisterActivity.this, new HurlStack());
						}
						// Inside this anonymous click listener, the two create calls resolve to
						// its own helper methods below, which expect a UserInfoCode rather than a
						// ResultCode.
						GsonRequest<UserInfoCode> gsonRequest = new GsonRequest<UserInfoCode>(
								Request.Method.POST, ComData.HOMEURL
										+ ComData.POST_TYPE.register,
								UserInfoCode.class,
								createMyReqSuccessListener(),
								createMyReqErrorListener(), null, map) {
						};

						mQueue.add(gsonRequest);
					} catch (Exception e) {
						e.printStackTrace();
						bar.setVisibility(View.GONE);
					}
				} else {
					bar.setVisibility(View.GONE);
					// Messages are chosen by priority: account status first, then blank, short and
					// mismatched passwords. Because notExist starts false, a click before any
					// successful account check shows the already-registered message.
					if (!notExist) {
						Toast.makeText(RegisterActivity.this, "账号已注册", 1000)
								.show();
					} else if (valiPwd()) {
						Toast.makeText(RegisterActivity.this, "密码不能为空", 1000)
								.show();
					} else if (valiPwdLength()) {
						Toast.makeText(RegisterActivity.this, "密码长度不能少于5位", 1000)
								.show();
					} else if (!isEqual) {
						Toast.makeText(RegisterActivity.this, "密码不一致", 1000)
								.show();
					}
				}
			}

//添加请求错误函数
			
			private Response.ErrorListener createMyReqErrorListener() {
				return new Response.ErrorListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onErrorResponse(VolleyError error) {
						bar.setVisibility(View.GONE);
						// Only timeouts and auth failures produce a toast; any other VolleyError
						// just hides the progress bar.
						if (error instanceof TimeoutError) {//添加请求错误跳出
							Logger.e("joychang", "网络连接失败");
							Toast.makeText(RegisterActivity.this,
									R.string.error_network, 1000).show();
						} else if (error instanceof AuthFailureError) {
							Logger.e("joychang",
									"AuthFailureError=" + error.toString());
							Toast.makeText(RegisterActivity.this,
									R.string.error_server, 1000).show();
						}
					}
				};
			}
			
//只能注册便可跳转到成功注册页面
			
			private Response.Listener<UserInfoCode> createMyReqSuccessListener() {
				return new Response.Listener<UserInfoCode>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(UserInfoCode response) {
						bar.setVisibility(View.GONE);
						if (response != null) {
							// Only the exact return code SUCCESS counts; any other value shows the
							// registration-failed toast and keeps the user on this screen.
							if (response.getReturn_code().equals("SUCCESS")) {//将回传参数保存Section中
								//sharedpreferences
								SessionManager.saveUserSession(RegisterActivity.this,response.getData());
								// Saves the account and the encrypted password in the "login"
								// preferences file; commit writes synchronously before the next
								// screen is started.
								SharedPreferences sp = getSharedPreferences("login",MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("name", register_account.getText().toString());
								editor.putString("password", Util.encryption(register_pwd_2.getText().toString()));//只存密码的摘要
								editor.commit();
								Intent intent = new Intent(RegisterActivity.this,SucceedActivity.class);//开始跳转
								startActivity(intent);//开启注册成功页面
								// Finishing removes the registration screen, so pressing back from
								// SucceedActivity does not return here.
								finish();
							} else {
								Toast.makeText(RegisterActivity.this, "注册失败", 1000)
										.show();
							}
						} else {
							Logger.v("joychang", "获取数据失败！");
							Toast.makeText(RegisterActivity.this,
									R.string.error_data, 1000).show();
						}
					}
				};
			}
		});
//返回登录
		register_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//关闭当前页面
			}
		});
		
		//账号焦点改变时监听事件
		register_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {//当焦点发生变化时
				//	注册账号不为空时，判断账号是否注册过
				if (!hasFocus) {
					String account = register_account.getText().toString();
					// Empty and too-short accounts set an inline message and clear notExist
					// without contacting the server.
					if (valiAccount()) {
						register_msg.setText(R.string.msg_account_not_null);
						notExist = false;
						} else if (valiAccountLength()) {
						register_msg.setText(R.string.msg_account_length);
						notExist = false;
						} else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_account", account);
					
						Log.i(tag, account);
						try {
							// Uses the same ciphertext scheme as registration, here computed over
							// a map that holds only user_account.
							String ciphertext = new ThreeDes().Base64_3DES(
									Util.exceInterParam(map),
									"THREEDES_KEY_PLACEHOLDER", "12345678");
							map.put("ciphertext", ciphertext);
							if (mQueue == null) {
								mQueue = Volley.newRequestQueue(
									RegisterActivity.this, new HurlStack());
							}
							// Here the create calls resolve to this focus listener's own helpers,
							// which read a ResultCode.
							GsonRequest<ResultCode> gsonRequest = new GsonRequest<ResultCode>(
									Request.Method.POST, ComData.HOMEURL
											+ ComData.POST_TYPE.validationAccount,
											ResultCode.class,
									createMyReqSuccessListener(),
									createMyReqErrorListener(), null, map) {
							};
							mQueue.add(gsonRequest);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
//添加请求错误函数
			private Response.ErrorListener createMyReqErrorListener() {
				return new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are shown in the inline message view rather than a toast, and
						// they leave notExist unchanged, so a failed check keeps its previous
						// value.
						if (error instanceof TimeoutError) {
							Logger.e("joychang", "网络连接失败");
							register_msg.setText(R.string.error_network);
						} else if (error instanceof AuthFailureError) {
							Logger.e("joychang",
									"AuthFailureError=" + error.toString());
							register_msg.setText(R.string.error_server);
						}
					}
				};
			}
//请求失败展示获取数据失败
			
			private Response.Listener<ResultCode> createMyReqSuccessListener() {
				return new Response.Listener<ResultCode>() {
					@Override
					public void onResponse(ResultCode response) {
						Log.i("Register", "" + response);
						if (response != null) {
							// A null response skips this branch and leaves notExist at its
							// previous value.
							notExist = response.getResult();//账号未注册时为true
							if (notExist) {
								notExist = true;
								register_msg.setText("");
							} else {
								register_msg.setText(R.string.msg_exist);//注册的账号存在
							}
						} else {
							Logger.v("joychang", "获取数据失败！");
							register_msg.setText(R.string.error_data);
						}
					}
				};
			}
		});
//密码Focus
		register_pwd_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}
	
}
