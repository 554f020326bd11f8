/*
 * Displays one news item passed in under the "info" extra: its title, the date part of its
 * publication time, its publisher, and its HTML content rendered through MxgsaTagHandler. initView
 * does all of this synchronously in onCreate. initData and its listeners can instead fetch content
 * from the newContent endpoint and overwrite the same views from the response.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quanoren.commonality.BackAndRightTitle;
import com.quanoren.commonality.Logger;
import com.quanoren.data.ComData;
import com.quanoren.data.GsonRequest;
import com.quanoren.info.Homeinfo;
import com.quanoren.info.SucceedCode;
import com.quanoren.info.Succeedinfo;
import com.quanoren.jhapp.R;
import com.quanoren.util.MxgsaTagHandler;

import java.util.List;

public class ResourcesDetailActivity extends Activity{
	 private BackAndRightTitle titleview;//标题栏
	 private TextView title;//标题
	 private TextView time;//时间
	 private TextView content;//内容
	 private TextView mach;//发布者
	 private Homeinfo info;//信息
	 /**
	  * Decides how the success listener handles a response: at 1, the default, the response data
	  * is written into the views; otherwise it is only stored.
	  */
	 public int pageNum = 1;
	 RequestQueue queue;//队列
	 List<Succeedinfo> Succeed;//详情数据
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_resources_detail);
		 titleview = (BackAndRightTitle) findViewById(R.id.titleView);//关联标题
		 titleview.setTitle(R.string.resources_title);//设置标题
		 initView();//初始化视图
		 initWight();//组件管理
		 
	 }
	
	 private void initWight() {
	 }
	 /**
	  * 初始化视图，加载布局文件。
	  */
	 private void initView() {
		 title = (TextView) findViewById(R.id.resource_detail_title);
		 time = (TextView) findViewById(R.id.resource_detail_time);
		 mach = (TextView) findViewById(R.id.resource_detail_mach);
		 content = (TextView) findViewById(R.id.resource_detail_content);
		 // The extra is expected to be present, since the following lines dereference info and its
		 // title directly.
		 info = (Homeinfo) getIntent().getSerializableExtra("info");
			title.setText(info.getTitle().toString());
			// Keeps the text before the first space of the publication time; a null time gives an
			// empty date.
			String date = info.getJournalismTime() != null ? info.getJournalismTime().split(" ")[0] : "";
			time.setText(date);
			mach.setText(info.getJournalismPublisher());
			// Html.fromHtml passes tags it does not handle itself to the MxgsaTagHandler; no image
			// getter is supplied.
			content.setText(Html.fromHtml(info.getContent(), null,new MxgsaTagHandler(this)));
	 }
	/*
	 * Http post 请求新闻详情
	 */ 
	 private void initData()  {
			// A new queue is created on every call, unlike the shared queue in ResourcesActivity,
			// and the request is sent without a parameter map.
			queue = Volley.newRequestQueue(ResourcesDetailActivity.this ,new HurlStack());
			GsonRequest<SucceedCode> request = new GsonRequest<SucceedCode>(
					Request.Method.POST, ComData.HOMEURL + ComData.POST_TYPE.newContent,//详情地址
					SucceedCode.class, createMyReqSuccessListener(),
					createMyReqErrorListener()) {
			};
			queue.add(request);
		}
	 private Response.Listener<SucceedCode> createMyReqSuccessListener() {
			return new Response.Listener<SucceedCode>() {
				@Override
				public void onResponse(SucceedCode response) {
					if (response != null) {
						if (pageNum != 1) {
							Succeed = response.getData();
						} else {
							Succeed = response.getData();
							// Each item overwrites the same three views, so after the loop they
							// show the last item of the response; the date view is not updated.
							for (Succeedinfo success : Succeed) {
								title.setText(success.getTitle().toString());
								mach.setText(success.getJournalismPublisher());
								content.setText(Html.fromHtml(success.getContent(), null,new MxgsaTagHandler(ResourcesDetailActivity.this)));
							}
						}
						System.out.println(Succeed+"===========sssss=============");
					} else {
						Logger.v("joychang", "获取数据失败！");
					}}	
			};}
	 
	 
	 private Response.ErrorListener createMyReqErrorListener() {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (error instanceof TimeoutError) {//超时跳出网络连接失败
						Logger.e("joychang", "网络连接失败");
					} else if (error instanceof AuthFailureError) {
						Logger.e("joychang", "AuthFailureError=" + error.toString());
					}
				}
			};
		}
	 
	 }
