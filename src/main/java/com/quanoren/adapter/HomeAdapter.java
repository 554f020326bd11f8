/*
 * Feeds a list of news items to a list view, one row per entry, showing each item's title and
 * publish time. Rows are recycled: a new row is inflated only when the list view hands over none
 * to reuse, and then both text fields are rewritten from the item at that position.
 */
package com.quanoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanoren.info.Homeinfo;
import com.quanoren.jhapp.R;

import java.util.ArrayList;

/**
 * 新闻动态列表适配器
 */
public class HomeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Homeinfo> list;//新闻数据
	private ImageLoader imageLoader;

	public HomeAdapter(Context context, ArrayList<Homeinfo> list, ImageLoader imageLoader) {
		this.context = context;
		// The list is kept by reference, so items the caller adds later appear after the adapter
		// is told the data changed.
		this.list = list;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.resources_list_adapter, parent, false);
		}
		// Both fields are set on every call because a recycled row still shows the previous item's
		// text.
		Homeinfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.resource_title_t)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.resource_time_t)).setText(info.getJournalismTime());
		return convertView;
	}
}
