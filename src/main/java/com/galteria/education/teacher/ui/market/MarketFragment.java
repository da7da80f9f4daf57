/*
 * Shows a grid of product cards on a market screen. onCreateView inflates the layout, finds the
 * GridView and calls initData. initData attaches a GridAdapter bound to the fragment's products
 * list, then fills that list with four built-in products. Because the adapter holds the same list
 * object, items added after setAdapter only appear once setData calls notifyDataSetChanged. The
 * adapter's getView fills each cell from one Product and reuses recycled cells through a
 * ViewHolder stored in the view's tag.
 */
package com.galteria.education.teacher.ui.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ParentAdapter;
import com.galteria.education.teacher.model.Product;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MarketFragment extends BaseFragment {

	private GridView gridViewPro;
	/**
	 * The adapter holds this same list by reference, so whatever is in it is what the grid shows.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();

	public MarketFragment() {
	}

	public MarketFragment(BaseApplication baseApplication, Activity activity,
			Context context) {
		super(baseApplication, activity, context);
	}

	@SuppressLint("ValidFragment")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in the inherited mView field and returned. attachToRoot is false
		// because the framework adds the view to container itself.
		mView = inflater.inflate(R.layout.fragment_market, container, false);
		gridViewPro = (GridView) mView.findViewById(R.id.market_gridView_pro);
		// This must run after gridViewPro is found, since initData sets the adapter on it.
		initData();
		return mView;
	}

	// Fills the grid with a fixed set of sample products
	@Override
	protected void initData() {
		// Clearing first stops repeated calls, such as when the view is recreated, from showing
		// each product twice.
		products.clear();
		GridAdapter mAdapter = new GridAdapter(getActivity(), products);
		gridViewPro.setAdapter(mAdapter);

		Product product = new Product();
		product.setPicUrl(R.drawable.product1);
		product.setMoney("69.00");
		product.setPlayNum("5");
		product.setDescribe("男孩女孩学习用品生日礼品，中学生双肩背包，减轻减负书包");
		product.setMerchantName("shopuser01");
		product.setAddress("广东 广州");
		products.add(product);

		Product product2 = new Product();
		product2.setPicUrl(R.drawable.product2);
		product2.setMoney("18.00");
		product2.setPlayNum("3");
		product2
				.setDescribe("迪斯尼FROZEN冰雪大冒险魔雪奇缘白雪皇后书包，包学习文具用品");
		product2.setMerchantName("shopuser02");
		product2.setAddress("广东 广州");
		products.add(product2);

		Product product3 = new Product();
		product3.setPicUrl(R.drawable.product3);
		product3.setMoney("28.71");
		product3.setPlayNum("2");
		product3
				.setDescribe("限量特价143小学生1-6年级书包双肩包，背粉色黑色枚红色学习用品促销");
		product3.setMerchantName("shopuser03");
		product3.setAddress("河北 石家庄");
		products.add(product3);

		Product product4 = new Product();
		product4.setPicUrl(R.drawable.product4);
		product4.setMoney("38.00");
		product4.setPlayNum("2");
		product4
				.setDescribe("2014新款 儿童书包 小学生学习用品 1-6年级儿童双肩背包 防水");
		product4.setMerchantName("shopuser04");
		product4.setAddress("广东 广州");
		products.add(product4);

		// The same list is passed back in; the call mainly triggers notifyDataSetChanged so the
		// grid draws the four items added after the adapter was set.
		mAdapter.setData(products);
	}

	public class GridAdapter extends ParentAdapter {
		private ArrayList<Product> data;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private Context context;

		public GridAdapter(Context context, ArrayList<Product> data) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		public void setData(ArrayList<Product> data) {
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Null data counts as an empty grid rather than throwing.
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they do not stay stable when the data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means there is no recycled cell, so one is inflated and its six
			// child views are looked up once and kept in the tag. Later reuse reads them back from
			// the tag instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.market_grid_item, null);
				holder.ic = (ImageView) convertView
						.findViewById(R.id.market_grid_item_ic);
				holder.moneyTv = (TextView) convertView
						.findViewById(R.id.market_grid_item_money);
				holder.playNumTv = (TextView) convertView
						.findViewById(R.id.market_grid_item_play_num);
				holder.describeTv = (TextView) convertView
						.findViewById(R.id.market_grid_item_describe);
				holder.personTv = (TextView) convertView
						.findViewById(R.id.market_grid_item_person);
				holder.addressTv = (TextView) convertView
						.findViewById(R.id.market_grid_item_address);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is reset on each call, so a recycled cell never keeps the text or image
			// of an earlier product.
			Product product = data.get(position);
			// getPicUrl holds a drawable resource id, as set in initData, not a URL.
			holder.ic.setImageResource(product.getPicUrl());
			holder.moneyTv.setText(product.getMoney());
			holder.playNumTv.setText(product.getPlayNum());
			holder.describeTv.setText(product.getDescribe());
			holder.personTv.setText(product.getMerchantName());
			holder.addressTv.setText(product.getAddress());

			return convertView;
		}

		/**
		 * Holds the child view lookups for one cell so they are done only once.
		 */
		private final class ViewHolder {
			public ImageView ic;
			public TextView moneyTv;
			public TextView playNumTv;
			public TextView describeTv;
			public TextView personTv;
			public TextView addressTv;
		}
	}
}
