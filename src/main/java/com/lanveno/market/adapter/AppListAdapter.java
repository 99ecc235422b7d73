/*
 * ListView adapter for app entries backed by its own list, which setData replaces (optionally
 * skipping leading entries) and addData extends. Each row inflates app_item once and then reuses a
 * ViewHolder stored in the row's tag. Binding sets the icon through the injected image loader,
 * plus the name, a formatted download count and the size.
 */
package com.lanveno.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:应用列表适配器</p>
 */
public class AppListAdapter extends BaseAdapter {

    private List<AppEntity> mDatas = new ArrayList<>();

    private IImageLoader mImageLoader;

    public AppListAdapter(IImageLoader control) {
        this.mImageLoader = control;
    }

    /**
     * Rows start at startIndex of data, e.g. 10 entries with startIndex 3 shows entries 3 to 9; a
     * startIndex at or past the size leaves the list empty. data must be non-null and startIndex
     * non-negative.
     */
    public void setData(List<AppEntity> data, int startIndex) {
        mDatas.clear();
        if (startIndex < data.size()) {
            mDatas.addAll(data.subList(startIndex, data.size()));
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows without clearing them; data must not be null.
     */
    public void addData(List<AppEntity> data) {
        mDatas.addAll(data);

        notifyDataSetChanged();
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
        // Only a new row inflates the layout and looks its views up; recycled rows reuse the
        // holder kept in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.appType = (TextView) convertView.findViewById(R.id.app_type);
            viewHolder.populate = (TextView) convertView.findViewById(R.id.app_populate);
            viewHolder.appSize = (TextView) convertView.findViewById(R.id.app_size);
            viewHolder.downBtn = (View)convertView.findViewById(R.id.action_download);
            viewHolder.openBtn = (View)convertView.findViewById(R.id.action_open);
            viewHolder.installBtn = (View)convertView.findViewById(R.id.action_install);
            convertView.setTag(viewHolder);
        }
        AppEntity entity = (AppEntity) getItem(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The icon view's tag is reset to the current icon address on every bind, so a recycled
        // row's tag matches the entry it now shows.
        viewHolder.appIcon.setTag(entity.getIconUrl());
        mImageLoader.loadImage(viewHolder.appIcon, entity.getIconUrl(), R.drawable.default_app_icon,
                String.valueOf(entity.getAppId()), true, null);
        viewHolder.appName.setText(entity.getAppName());
        // The download count is formatted by StringUtil.transCount with the download_suffix string
        // passed as its suffix.
        viewHolder.populate.setText(StringUtil
                .transCount(parent.getContext(), entity.getDownloadHit(), parent.getContext()
                        .getString(R.string.download_suffix)));
        viewHolder.appSize.setText(entity.getSize());


        return convertView;
    }

    private class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView appType;
        TextView populate;
        TextView appSize;

        View downBtn;
        View openBtn;
        View installBtn;
    }
}
