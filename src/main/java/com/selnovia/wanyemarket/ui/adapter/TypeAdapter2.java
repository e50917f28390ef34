/*
 * Shows at most eight Type entries as cells, each with a Glide-loaded image and the entry's name.
 * Every cell view is reused through an ItemViewHolder kept in its tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

public class TypeAdapter2 extends BaseBitmapAdapter {

	public TypeAdapter2(Context context, List<?> beans) {
		super(context, beans);
	}

	@Override
	public int getCount() {
		// Caps the count at eight: 12 items give 8 cells and 5 give 5, so entries from index 8
		// onward are never requested by getView.
		return items.size() > 8 ? 8 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Type category = (Type) getItem(position);

		ItemViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it yet.
			convertView = inflater.inflate(R.layout.item_main_type, parent, false);            // 解析布局文件获取一个item的view对象

			holder = new ItemViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		ImageView typeImage = holder.getImage1();
		// A new RequestOptions is built on each bind, and the network image is shown until the
		// load finishes.
		com.bumptech.glide.Glide.with(context).
				load(category.getImg())
				.apply(new com.bumptech.glide.request.RequestOptions().placeholder(context.getResources().getDrawable(R.mipmap.network))).into(typeImage);			// 为imageview设置图片
		holder.getTitle().setText(category.getName());

		return convertView;
	}


}
