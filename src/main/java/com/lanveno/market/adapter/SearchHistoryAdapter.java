/*
 * Keeps a search history of keywords and shows the entries that fit what the user is typing.
 * setData and addData change the raw list mRaw and then call filterKeyword, which hands a copy of
 * mRaw and the keyword to an Executable. Its onRun builds scored FilterEntity items, and its
 * postResult swaps them into mDatas and refreshes the list. getCount, getItem and getView read
 * only mDatas, so the shown rows change only once postResult has run. addData keeps the history to
 * ten entries, newest first.
 */
package com.lanveno.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.util.threads.Executable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索历史列表的adapter数据页面
 */
public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * Full history as given or added; addData puts the newest entry at index 0 and cuts the list
     * to ten entries.
     */
    private List<String> mRaw = new ArrayList<String>(50);
    /**
     * Rows actually shown, filled only by postResult or cleared directly when the history is
     * empty.
     */
    private List<FilterEntity> mDatas = new ArrayList<FilterEntity>();
    
    /**
     * 前一次关键字
     */
    private String mLastKeyword;
    
    /*
     * 设置所有数据对象
     */
    public void setData(List<String> data){
        mRaw.clear();
        if(data != null && data.size() > 0){
            mRaw.addAll(data);
        }
        // Reruns the filter last requested, so new data shows filtered the same way; a null
        // keyword shows every entry.
        filterKeyword(mLastKeyword);
    }
    
    /*
     * 添加历史记录
     */
    public void addData(String keyword){
        if(!TextUtils.isEmpty(keyword)){
            // Removing an existing copy first means repeating a search moves it to the top instead
            // of listing it twice.
            if(mRaw.contains(keyword)){
                mRaw.remove(keyword);
            }
            mRaw.add(0 , keyword);
            // Example: with ten entries, adding a new one makes eleven, and subList(0, 10) keeps
            // the newest ten and drops the oldest.
            mRaw = mRaw.subList(0, Math.min(10 , mRaw.size()));
            // Passing null clears mLastKeyword and shows the full history, not the earlier filter.
            filterKeyword(null);
        }
    }
    
    /*
     * 筛选关键字
     */
    public void filterKeyword(String keyword){
        List<String> tmp = new ArrayList<String>();
        // The work runs on its own copy, so setData or addData changing mRaw meanwhile does not
        // alter the list being filtered.
        tmp.addAll(mRaw);
        // Stored before the size check, so even with an empty history the keyword is reapplied by
        // the next setData.
        mLastKeyword = keyword;
        if(tmp.size() > 0){
            new Executable<List<FilterEntity>>(tmp, keyword){

                @Override
                public void postResult(List<FilterEntity> data) {
                    // Replaces the shown rows as a whole, then tells the list to redraw.
                    mDatas.clear();
                    if(data != null && data.size() > 0){
                        mDatas.addAll(data);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public List<FilterEntity> onRun(Object... params) {
                    List<FilterEntity> rst = null;
                    // Inputs come back in the order handed to the constructor: the copied list,
                    // then the keyword.
                    List<String> raw = (List<String>) params[0];
                    String keyword = (String) params[1];
                    // An empty or null keyword keeps every entry in stored order, with both scores
                    // left at zero.
                    if(TextUtils.isEmpty(keyword)){
                        if(raw != null){
                            rst = new ArrayList<FilterEntity>();
                            for(String string : raw){
                                FilterEntity item = new FilterEntity();
                                item.keyword = string;
                                rst.add(item);
                            }
                            
                        }
                    }else{
                        List<FilterEntity> matchs = new ArrayList<FilterEntity>();
                        for(String string : raw){
                            FilterEntity result = match(string ,keyword);
                            if(result != null){
                                matchs.add(result);
                            }
                        }
                        
                        // Sorts by longest match first, then by most matched characters. Example
                        // for keyword "ab": "xab" scores length 2, count 1 and "bca" scores length
                        // 1, count 2, so "xab" comes first.
                        Collections.sort(matchs, new Comparator<FilterEntity>() {
                            @Override
                            public int compare(FilterEntity lhs, FilterEntity rhs) {
                                int result = rhs.matchLength - lhs.matchLength;
                                if(result == 0){
                                    result = rhs.matchCount - lhs.matchCount;
                                }
                                return result;
                            }
                        });
                                
                        rst = matchs;
                    }
                    return rst;
                }
            }.start(null);
        }else{
            // With no history there is nothing to score, so the rows are cleared here directly.
            mDatas.clear();
            notifyDataSetChanged();
        }
        
        
    }
    
    /*
     * 匹配
     */
    private FilterEntity match(String from , String keyword){
        // Scores one entry against the keyword, ignoring case, and returns null when they share
        // nothing.
        FilterEntity entity = null;
        int matchCount = 0;
        int matchLength = 0;
        String s = keyword.toLowerCase();
        String value = from.toLowerCase();
        // A whole-substring hit counts once, with the keyword's full length as its length.
        if(value.contains(s)){
            matchCount = 1;
            matchLength = s.length();
        }else{
            // Otherwise the quoted keyword becomes a character class, so each single character of
            // the entry that also occurs in the keyword is one match of length 1.
            String rex = "["+Pattern.quote(s)+"]{1,1}";
            Pattern pattern = Pattern.compile(rex);
            Matcher match = pattern.matcher(value);
            while (match.find()) {
                matchCount++;
                matchLength = Math.max(matchLength, match.group(0).length());
            }
        }
        matchLength = Math.min(matchLength, s.length());
        
        // Entries sharing no character with the keyword get no entity and are left out of the
        // results.
        if(matchCount > 0 || matchLength > 0 ){
            entity = new FilterEntity();
            entity.keyword = from;
            entity.matchCount = matchCount;
            entity.matchLength = matchLength;
        }
        return entity;
    }
    
    /**
     * 获取原始数据
     */
    public List<String> getRawData(){
        // Returns mRaw itself, not a copy.
        return mRaw;
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }
    
    /** 获取总数量*/
    public int getRawCount(){
        return mRaw.size();
    }

    @Override
    public Object getItem(int position) {
        String keyword = null;
        // Gives the keyword string of the shown row, or null for a position outside mDatas.
        if(position >= 0 && position < mDatas.size()){
            FilterEntity fe = mDatas.get(position);
            keyword = fe.keyword;
        }
        return keyword;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.search_history_item, parent, false);
        }
        // The cast requires the root view of search_history_item to be a TextView.
        TextView textView = (TextView)convertView;
        textView.setText(mDatas.get(position).keyword);
        return convertView;
    }
    
    /*
     * 筛选结果实体
     */
    private class FilterEntity{
        /**
         * One history entry with its score; both score fields stay zero when no keyword is set.
         */
        String keyword;
        int matchLength;
        int matchCount;
    }

}
