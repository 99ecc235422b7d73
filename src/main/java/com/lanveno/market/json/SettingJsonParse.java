/*
 * Reads the settings response into a map. "ret" and "msg" are copied as plain values, and the four
 * install and download settings are packed into one SettingEntity stored under the key "SETTING".
 * The entity is added only when ret is 0 and all four values parse.
 */
package com.lanveno.market.json;

import com.lanveno.market.entity.SettingEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 获取参数设置的信息的解析类
 */
public class SettingJsonParse extends RetStatus {
    public static final String auto_install = "auto_install"; // 自动安装
    public static final String auto_delete = "auto_delete"; // 安装完成后是否删除apk文件
    public static final String gprs_download = "gprs_download"; // gprs网络下是否允许下载
    public static final String gprs_limit = "gprs_limit"; // gprs下载限制
    public static final String SETTING = "SETTING";

    public  Map<String, Object> JsonParseSetting(RetObj retObj) {
        String jsonStr = (String) retObj.getObj();
        Map<String, Object> map = null;
        if (StringUtil.isEmpty(jsonStr)) {
            map = null;
        } else {
            map = new HashMap<String, Object>();
            // The entity is created before parsing but is added to the map only inside the success
            // branch.
            SettingEntity setting = new SettingEntity();
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if(!jsonObj.isNull("ret")){
                    map.put("ret", jsonObj.getInt("ret"));
                }
                if(!jsonObj.isNull("msg")){
                    map.put("msg", jsonObj.getString("msg"));
                }

                if (jsonObj.getInt("ret") == 0) {
                    // All four settings are read with getInt and without presence checks, so one
                    // missing or non-numeric value throws. The map then keeps "ret" and "msg" but
                    // has no "SETTING" entry.
                    setting.setSetting(jsonObj.getInt(auto_install), jsonObj.getInt(auto_delete),
                            jsonObj.getInt(gprs_download), jsonObj.getInt(gprs_limit));
                    map.put(SETTING, setting);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
