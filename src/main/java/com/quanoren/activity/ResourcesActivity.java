/*
 * Loads the news list from the server and opens a detail screen for the tapped item. onCreate
 * wires the views, then initData posts a request for page 1 of 20 items through a lazily created
 * Volley queue. The success listener keeps the returned data in homeinfo for item clicks and
 * replaces the list adapter with one built from it. On a timeout or auth failure, the error
 * listener calls initData again while retries remain, and onDestroy stops the queue.
 */
package com.quanoren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quanoren.adapter.HomeAdapter;
import com.quanoren.commonality.BackAndRightTitle;
import com.quanoren.commonality.Logger;
import com.quanoren.data.ComData;
import com.quanoren.data.GsonRequest;
import com.quanoren.info.HomeCode;
import com.quanoren.info.Homeinfo;
import com.quanoren.jhapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻动态
 */
public class ResourcesActivity extends Activity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ArrayList<Homeinfo> homeinfo;//homeInfo集合
	public RequestQueue mQueue;//请求队列
	private ListView resourceslist;//列表视图
	private HomeAdapter adapter;//首页数据
	private BackAndRightTitle titleview;//标题栏
	private ProgressBar bar;//进度条
	private int page_size = 20;
	private int page_num = 1;
	/**
	 * retry-- > 0 tests before decrementing: starting at 3, the values 3, 2 and 1 pass and 0
	 * fails, so there are three repeat requests and at most four in total.
	 */
	private int retry = 3;//超时或验证失败时最多重试3次
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//初始化
		setContentView(R.layout.activity_resources);//加载布局
		titleview = (BackAndRightTitle) findViewById(R.id.titleView);//标题栏
		titleview.setTitle(R.string.resources_title);//标题设置
		resourceslist = (ListView) findViewById(R.id.resources_list);
		// adapter is still null at this point; the list gets a real adapter only when the success
		// listener runs.
		resourceslist.setAdapter(adapter);//适配器
		bar = (ProgressBar) findViewById(R.id.load_resource);//进度条
		initData();//初始化数据
		setListener();//设置监听器
	}
/**
 * 请求新闻动态列表
 */
	private void initData() {//初始化数据
		bar.setVisibility(View.VISIBLE);//可见
		Map<String, String> map = new HashMap<String, String>();//创建map
		// The paging values are sent as strings in the POST body; neither field changes in this
		// class, so every request asks for page 1 of 20.
		map.put("page_size", String.valueOf(page_size));//转换成String类型
		map.put("page_num", String.valueOf(page_num));
		if (mQueue == null) {//重试时沿用同一个请求队列
			mQueue = Volley.newRequestQueue(ResourcesActivity.this , new HurlStack());//请求队列
		}
		GsonRequest<HomeCode> gsonRequest = new GsonRequest<HomeCode>(Request.Method.POST,		
				ComData.HOMEURL+ ComData.POST_TYPE.newStrends, HomeCode.class,
				createMyReqSuccessListener(),createMyReqErrorListener(), null, map){};
		mQueue.add(gsonRequest);//请求加入队列
			}
/**
 * 设置监听器
 */
public void  setListener (){
	resourceslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//导向到新闻动态详情
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {//设置监听
			Intent intent = new Intent(ResourcesActivity.this,ResourcesDetailActivity.class);//界面的跳转
			Bundle bundle = new Bundle();//创建一个新的绑定
			// homeinfo is filled by the success listener, which also installs the adapter that
			// makes rows clickable; the detail screen reads the item back under the same "info"
			// key.
			bundle.putSerializable("info", homeinfo.get(position));//添加信息
			intent.putExtras(bundle);//Intent添加绑定信息
			ResourcesActivity.this.startActivity(intent);//跳转到详情页面
		}
	});
	}
/**
 * 加载返回数据
 * @return 
 */
private Response.Listener<HomeCode> createMyReqSuccessListener() {
	return new Response.Listener<HomeCode>() {
		@Override
		public void onResponse(HomeCode response) {
			bar.setVisibility(View.INVISIBLE);//进度条不可见
			if (response != null) {
				// The response list is cast to ArrayList and kept in homeinfo, so item clicks
				// index the same data the adapter shows.
				homeinfo = (ArrayList<Homeinfo>) response.getData();//得到整个对象
				adapter = new HomeAdapter(ResourcesActivity.this, homeinfo,
						imageLoader);
				resourceslist.setAdapter(adapter);
			} else {
				Logger.v("joychang", "获取数据失败！");//展示获取数据失败
				Toast.makeText(getApplicationContext(), "获取数据失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}

/**
 * 错误返回
 * @return 
 */
private Response.ErrorListener createMyReqErrorListener() {
	return new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			bar.setVisibility(View.INVISIBLE);//进度条不可见
			if (error instanceof TimeoutError) {//超时跳出网络连接失败
				Logger.e("joychang", "网络连接失败");
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
				// Each retry runs initData again, which shows the progress bar and reuses the
				// existing queue; timeouts and auth failures draw on the same counter.
				if (retry-- > 0) {
					initData();//再调用获取数据数据
				}
			} else if (error instanceof AuthFailureError) {
				Logger.e("joychang", "AuthFailureError=" + error.toString());
				Toast.makeText(getApplicationContext(), error.toString(),
						Toast.LENGTH_SHORT).show();
				if (retry-- > 0) {
					initData();
				}
			}
		}
	};
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Stopping the queue ends its dispatcher threads; mQueue is created in onCreate through
	// initData.
	mQueue.stop();//停止请求队列的线程
}
}
