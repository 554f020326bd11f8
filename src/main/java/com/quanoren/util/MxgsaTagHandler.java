/*
 * Colors the text inside custom mxgsa tags red when HTML is rendered with a tag handler. An
 * opening tag records where its text starts in the output, and the matching closing tag spans from
 * that offset to the current end.
 */
package com.quanoren.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quanoren.jhapp.R;

import org.xml.sax.XMLReader;

/**
 * 处理新闻内容中的 &lt;mxgsa&gt; 标签：标签内的文字显示为红色
 */
public class MxgsaTagHandler implements Html.TagHandler {
	private final Context context;
	/**
	 * Offset written by the last opening tag and read by the next closing tag.
	 */
	private int start;

	public MxgsaTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!"mxgsa".equalsIgnoreCase(tag)) {
			return;
		}
		if (opening) {
			start = output.length();
		} else {
			// Exclusive flags keep the color from spreading to text inserted later at either edge.
			output.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
					start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
