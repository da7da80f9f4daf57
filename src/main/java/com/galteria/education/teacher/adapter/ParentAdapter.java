/*
 * Base adapter that reports no items and returns no views, so subclasses override the four
 * callbacks. Its two imageLoader helpers pass an ImageView and a URL, with or without a loading
 * listener, to BaseApplication's iamgeViewLoader.
 */
package com.galteria.education.teacher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galteria.education.teacher.BaseApplication;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ParentAdapter extends BaseAdapter{
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	protected void imageLoader(ImageView iView,String url,SimpleImageLoadingListener listener){
		BaseApplication.getInstance().iamgeViewLoader(iView, url, listener);
	}
	protected void imageLoader(ImageView iView,String url){
		BaseApplication.getInstance().iamgeViewLoader(iView, url);
	}
}
