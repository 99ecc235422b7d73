/*
 * Requests the protocol text for a version string and returns the map GetAgreementJson builds from
 * the reply, or RetStatus's error map when the state is not 0.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.GetAgreementJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetAgreementFactory extends AbstractFactory {
    String TAG = GetAgreementFactory.class.getSimpleName();

    /**
     * vname is sent under the key version; a null name is still stored as an entry.
     */
    public Map<String, Object> getAgreement(Context context,String vname) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", vname);
        RetObj httpResult = doPost(context, "/common/getprotocol", map);
        if (httpResult.getState() == 0) {
            map = new GetAgreementJson().getAgreeMent(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
