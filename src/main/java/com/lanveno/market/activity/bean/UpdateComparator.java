/*
 * Orders UpdateAppBean items by getTime descending: times 5 and 3 give -1, so 5 sorts first; equal
 * times give 0.
 */
package com.lanveno.market.activity.bean;

import java.util.Comparator;

/**
 * 对待更新的应用排序,
 * 使应用按照时间排序
 *
 * */

public class UpdateComparator implements Comparator<UpdateAppBean>{

    @Override
    public int compare(UpdateAppBean updateAppBean, UpdateAppBean t1) {
        if(updateAppBean.getTime() > t1.getTime()){
            return -1;
        }
        if(updateAppBean.getTime() < t1.getTime()){
            return 1;
        }
        return 0;
    }
}
