/*
 * Shows tags with an image, a name and a check mark, and lets the user toggle a tag by tapping its
 * image. getView inflates tag_item once per recycled view and stores a ViewHolder, which also acts
 * as the image's click listener; bind points the holder at the current TagEntity. The toggle
 * writes isCheck on that entity, so the choice stays with the data and bind restores it when the
 * row is redrawn.
 */
package com.lanveno.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.TagEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择
 */
public class TagAdapter extends BaseAdapter {
	private ImageClick imageClick;
	private IImageLoader mImageLoader;
	
	public TagAdapter(ImageClick imageClick , IImageLoader imageLoader){
		this.imageClick = imageClick;
		mImageLoader = imageLoader;
	}
	
	public TagAdapter(IImageLoader imageLoader){
		mImageLoader = imageLoader;
	}
	
	private List<TagEntity> mDatas = new ArrayList<TagEntity>();
	
	public void setData(List<TagEntity> data){
		// Replaces all tags and refreshes; the list passed in must not be null.
		mDatas.clear();
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	
	public interface ImageClick{
		public void onClick(TagEntity tagBean, int position);
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.tag_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.tag_img  = (RoundImageView) convertView.findViewById(R.id.tag_img);
			// One listener is set per view at inflation; since bind swaps tagEntity, each click
			// acts on the row's current tag.
			holder.tag_img.setOnClickListener(holder);
			holder.tag_select =  (ImageView) convertView.findViewById(R.id.tag_img_select);
			holder.tag_name =  (TextView) convertView.findViewById(R.id.tag_name);
			convertView.setTag(holder);
		}
		TagEntity tagEntity = (TagEntity)getItem(position);
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.bind(tagEntity);
		return convertView;
	}

	
	private class ViewHolder implements View.OnClickListener{
		 RoundImageView tag_img;
		 ImageView tag_select;
		 TextView tag_name;
		 TagEntity tagEntity;
		 public void bind(TagEntity tagBean){
			 tagEntity = tagBean;
			 tag_name.setText(tagBean.getName());
			 // The fourth argument gets a "Tag" prefix, so it differs from the plain app id
			 // strings SearchResultAdapter passes in the same place.
			 mImageLoader.loadImage(tag_img, tagBean.getPic_path(), R.drawable.default_tag, "Tag"+String.valueOf(tagBean.getId()), false, null);
			 // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
			 // when toggled.
			 tag_select.setVisibility(tagBean.isCheck() ? View.VISIBLE:View.INVISIBLE);
		 }

		@Override
		public void onClick(View v) {
			// Updates the mark directly instead of calling notifyDataSetChanged, so only this row
			// changes.
			if (tagEntity.isCheck()) {
				tagEntity.setCheck(false);
				tag_select.setVisibility(View.INVISIBLE);
			} else {
				tagEntity.setCheck(true);
				tag_select.setVisibility(View.VISIBLE);
			}
		}
	 }
	
}
