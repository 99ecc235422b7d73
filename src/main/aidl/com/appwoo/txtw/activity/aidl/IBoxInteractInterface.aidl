// App-launch audit service of another app on the device (action com.appwoo.txtw.activity.APP_AUDIT_SERVICE).
package com.appwoo.txtw.activity.aidl;

interface IBoxInteractInterface {
    boolean auditApp(String packageName, String extra);
}
