/*
 * Lists the share targets shown in a grid, as index-aligned lists of icon and label resource ids.
 * Each instance copies the shared base lists and appends any extra pairs it is given. getCount
 * reserves one more slot when filePath is non-empty, and getItem answers -1 for that slot.
 * mMapShareMedia turns an icon id from getItem into the SHARE_MEDIA target.
 */
package com.ixraren.lockscreen.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.lockscreen.R;
import com.ixraren.lockscreen.activity.LockScreenApp;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ShareGridAdapter
 * 分享第三方adapter
 *
 */
public class ShareGridAdapter extends BaseAdapter {
	/**
	 * Keyed by icon drawable id, so a clicked item's getItem value can be looked up here; extra
	 * icons added through the constructor have no entry.
	 */
	public static HashMap<Integer, SHARE_MEDIA> mMapShareMedia = new HashMap<Integer, SHARE_MEDIA>();
	/**
	 * Entries are in the same order as BASE_STRING_RES_IDS: the label for icon i is at index i.
	 */
	private static ArrayList<Integer> BASE_DRAWABLE_RES_IDS;
	private static ArrayList<Integer> BASE_STRING_RES_IDS;
	/**
	 * Per-instance copies, so appending extra ids never changes the static base lists.
	 */
	private ArrayList<Integer> drawableResids;
	private ArrayList<Integer> stringResids;
	private String title;
	private String filePath;
	
	static {
		mMapShareMedia.put(R.drawable.share_icon_weixin, SHARE_MEDIA.WEIXIN);
		mMapShareMedia.put(R.drawable.share_icon_weixin_circle, SHARE_MEDIA.WEIXIN_CIRCLE);
		mMapShareMedia.put(R.drawable.share_icon_qq, SHARE_MEDIA.QQ);
		mMapShareMedia.put(R.drawable.share_icon_qzone, SHARE_MEDIA.QZONE);
	}
	
	static {
		BASE_DRAWABLE_RES_IDS = new ArrayList<Integer>();
		BASE_DRAWABLE_RES_IDS.add(R.drawable.share_icon_qzone);
		BASE_DRAWABLE_RES_IDS.add(R.drawable.share_icon_qq);
		BASE_DRAWABLE_RES_IDS.add(R.drawable.share_icon_weixin_circle);
		BASE_DRAWABLE_RES_IDS.add(R.drawable.share_icon_weixin);
		
		BASE_STRING_RES_IDS = new ArrayList<Integer>();
		BASE_STRING_RES_IDS.add(R.string.share_icon_qzone);
		BASE_STRING_RES_IDS.add(R.string.share_icon_qq);
		BASE_STRING_RES_IDS.add(R.string.share_icon_weixin_circle);
		BASE_STRING_RES_IDS.add(R.string.share_icon_weixin);
	}
	
	public ShareGridAdapter() {
		this((int[])null);
	}
	/**
	 * Each pass reads two values, because i is advanced once inside the body and once by the loop:
	 * an icon id, then its label id. For (a, b, c, d), icons gain a and c and labels gain b and d.
	 */
	public ShareGridAdapter(int ...extraResId) {
		drawableResids = new ArrayList<Integer>(BASE_DRAWABLE_RES_IDS);
		stringResids = new ArrayList<Integer>(BASE_STRING_RES_IDS);
		if (extraResId != null && extraResId.length != 0) {
			for (int i = 0; i < extraResId.length; i++) {
				drawableResids.add(extraResId[i++]);
				stringResids.add(extraResId[i]);
			}
		}
	}
	@Override
	public int getCount() {
		// With four base entries and a non-empty filePath this gives 5.
		return drawableResids.size() + (TextUtils.isEmpty(filePath) ? 0 : 1);
	}

	@Override
	public Integer getItem(int position) {
		return position < drawableResids.size() ? drawableResids.get(position) : -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates through the application object's context with no parent, so no layout
			// params come from the grid.
			convertView = LayoutInflater.from(LockScreenApp.APP).inflate(R.layout.list_share_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.getImageView().setImageResource(drawableResids.get(position));
		holder.getTextView().setText(stringResids.get(position));
		return convertView;
	}
	
	/**
	 * Looks up each child view at most once per recycled row, on first use.
	 */
	private class ViewHolder {
		private View view;
		private TextView textView;
		private ImageView imageView;
		
		public ViewHolder(View view) {
			this.view = view;
		}
		
		public TextView getTextView() {
			if (textView == null) {
				textView = (TextView) view.findViewById(R.id.text);
			}
			return textView;
		}
		
		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) view.findViewById(R.id.image);
			}
			return imageView;
		}
	}
}
