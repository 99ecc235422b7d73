/*
 * Turns SharePlatformEntity entries into rows built in code: one TextView each, with the platform
 * icon as its left compound drawable. setData replaces the entries and addData appends to them,
 * and both notify the list. getView styles only new rows, reuses recycled ones, and binds the text
 * and icon again every time.
 */
package com.lanveno.market.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.market.entity.SharePlatformEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Share targets: icon (resource or drawable) and name in one row.
 */
public class AppShareAdapter extends BaseAdapter {

    private List<SharePlatformEntity> mDatas = new ArrayList<SharePlatformEntity>();

    public void setData(List<SharePlatformEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<SharePlatformEntity> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SharePlatformEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects each recycled view to be a row built below.
        TextView row = (TextView) convertView;
        float density = parent.getResources().getDisplayMetrics().density;
        if (row == null) {
            row = new TextView(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            row.setCompoundDrawablePadding((int) (16 * density));
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        }
        SharePlatformEntity platform = mDatas.get(position);
        row.setText(platform.getPlatformName());
        Drawable icon = platform.getIconDrawable();
        // A drawable set on the entity wins. The resource id is read only when no drawable is set
        // and the id is non-zero.
        if (icon == null && platform.getPlatformIconRes() != 0) {
            icon = parent.getResources().getDrawable(platform.getPlatformIconRes());
        }
        // setCompoundDrawables needs bounds set beforehand, so every icon is drawn 40dp square
        // whatever its own size.
        if (icon != null) {
            int size = (int) (40 * density);
            icon.setBounds(0, 0, size, size);
        }
        // This is called with a null icon too, so a recycled row drops the previous platform's
        // icon.
        row.setCompoundDrawables(icon, null, null, null);
        return row;
    }
}
