/*
 * Fills a list of app categories, where each row shows the category name, an icon loaded through
 * the injected image loader, and a coloured line. Row views are inflated once, and their child
 * views are cached in an ItemViewHolder tag for reuse. setData copies the given list over the old
 * one and refreshes.
 */
package com.lanveno.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.AppClassificationEntity;
import com.lanveno.market.interfaces.IImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppClassificationAdapter extends BaseAdapter {
	
	private IImageLoader mImageLoader;
	private List<AppClassificationEntity> mList=new ArrayList<AppClassificationEntity>();
	
	public AppClassificationAdapter(IImageLoader control) {
		mImageLoader = control;
	}
	
	public void setData(List<AppClassificationEntity> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}
	/**
	 * Six colour resources used in turn for the line in each row.
	 */
	private int[] line_color={
		R.color.app_classification_line1,
		R.color.app_classification_line2,
		R.color.app_classification_line3,
		R.color.app_classification_line4,
		R.color.app_classification_line5,
		R.color.app_classification_line6
	};
	/**
	 * Index into line_color for the next getView call; it is shared by all rows rather than tied
	 * to one.
	 */
	private int idx_color=0;
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView==null) {
			convertView=LayoutInflater.from(parent.getContext())
	    			.inflate(R.layout.app_classification_item, parent, false);
			
			ItemViewHolder itemViewHolder=new ItemViewHolder();
			itemViewHolder.tvName=(TextView)convertView.findViewById(R.id.tv_app_class_name);
			itemViewHolder.imgLogo=(ImageView)convertView.findViewById(R.id.img_app_class_logo);
			itemViewHolder.vw_app_class_line=convertView.findViewById(R.id.vw_app_class_line);
			convertView.setTag(itemViewHolder);
		}
		ItemViewHolder itemViewHolder=(ItemViewHolder)convertView.getTag();
		AppClassificationEntity appClassification=mList.get(position);
		
		itemViewHolder.tvName.setText(appClassification.getName());
		
		// The cache key is prefixed so that a category id does not share keys with the bare app-id
		// keys used by the app lists.
		mImageLoader.loadImage(itemViewHolder.imgLogo, mList.get(position).getIco(), 
				R.drawable.default_app_icon, 
				"classification"+String.valueOf(mList.get(position).getId()),
				true, null);
		itemViewHolder.vw_app_class_line.setBackgroundColor(
				parent.getContext().getResources().getColor(line_color[idx_color]));
		// Steps 0,1,2,3,4,5 and then back to 0. Because it follows the order of getView calls
		// rather than the position, a row drawn again after scrolling may take a different colour.
		if(idx_color>=5){
			idx_color=0;
		}else{
			idx_color++;
		}
		
		return convertView;
	}

	public class ItemViewHolder{
		TextView tvName;
		ImageView imgLogo;
		View vw_app_class_line;
	}
	
}
