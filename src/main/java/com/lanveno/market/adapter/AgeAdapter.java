package com.lanveno.market.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanveno.market.entity.AgeEntity;
import com.lanveno.market.view.AnimRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Age bands as AnimRadioButtons, one checked at a time; a tap on a band reports it.
 */
public class AgeAdapter extends BaseAdapter {

	private Btnclick mBtnclick;
	private List<AgeEntity> mDatas = new ArrayList<AgeEntity>();

	public interface Btnclick {
		void onClick(AgeEntity entity);
	}

	public AgeAdapter(Btnclick btnclick) {
		mBtnclick = btnclick;
	}

	public void setData(List<AgeEntity> data) {
		// Copies the element references. Later changes to the caller's list are not seen until
		// setData is called again.
		mDatas.clear();
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new button each time: a reused one would keep its animated state.
		final AgeEntity entity = mDatas.get(position);
		AnimRadioButton button = new AnimRadioButton(parent.getContext(), null);
		button.setText(entity.getName());
		if (entity.isCheched()) {
			button.setChecked(true, false);
		}
		// set after the initial state, so only taps and unchecks reach it
		button.setOnCheckedChangeListener(new AnimRadioButton.OnCheckedChangeListener() {
			@Override
			public void onChange(boolean state) {
				// The entity follows the button, so rebuilt views show the latest choice. Only
				// checks are reported; unchecking just clears the flag.
				entity.setCheched(state);
				if (state && mBtnclick != null) {
					mBtnclick.onClick(entity);
				}
			}
		});
		return button;
	}
}
