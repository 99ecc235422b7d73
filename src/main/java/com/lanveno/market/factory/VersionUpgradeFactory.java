/*
 * Asks the server about an upgrade for a given version code and turns the reply into a result map.
 * A state of 0 is parsed by the shared VersionUpgradeJsonParse instance, and other states by its
 * exceptionMessage. Any exception thrown while posting or parsing is caught and turned into a
 * local error map, so getVersionEntityFromServer returns a map rather than throwing.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.VersionUpgradeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;

import java.util.HashMap;
import java.util.Map;

public class VersionUpgradeFactory extends AbstractFactory{
    
    private final int TYPE_EX_NORMAL = 0;
    private final int TYPE_EX_STRONG = 1;
    
    private Context mContext;
    
    /**
     * Created once per factory and reused for every request.
     */
    private VersionUpgradeJsonParse mJsonParse = new VersionUpgradeJsonParse();

    private static final String REQUEST_KEY_CONTENT_TYPE = "ContentType";
    private static final String REQUEST_OEM_TYPE = "oem_type";
    private static final String OEM_TYPE_EHOME = "EHOME";
    private static final String REQUEST_TYPE = "type";
    private static final String REQUEST_TYPEEX = "type_ex";
    private static final String REQUEST_TYPE_ID = "dev_type";
    private static final String REQUEST_DEVIDE_ID = "device_id";

    private static final String SoName = "so_name";
    private static final String SoVersion = "so_version";

    private static final String VERSION = "version";
    
    
    /**
     * The stored context is the one used for the upgrade request.
     */
    public VersionUpgradeFactory(Context context) {
        mContext = context;
        
    }
    
    /**
     * 从服务器获取版本信息
     */
    public Map<String,Object> getVersionEntityFromServer(String versionCode) {

        Map<String, Object> map;
        try {
            
            map = new HashMap<String, Object>();
            map.put("version", versionCode);
            RetObj httpResult = doPost(mContext, "/common/upgrade", map);
            if (httpResult.getState() == 0) {
                map = mJsonParse.versionUpgradeJsonParse(httpResult);
            } else {
                map =mJsonParse.exceptionMessage(httpResult);
            }
        } catch (Exception e) {
            map = exceptionMessage(e);
        }
        
        return map;
    }
    
    /**
     * Builds an error map with ret set to 1 and msg holding a fixed label followed by
     * e.toString(). For a bare NullPointerException, for example, msg is the label followed by
     * java.lang.NullPointerException.
     */
    public Map<String,Object> exceptionMessage(Exception e){
        Map<String,Object> map =new HashMap<String, Object>();
        map.put("ret", 1);
        map.put("msg", "自定义异常信息:"+e.toString());
        return map;
    
    }

}
