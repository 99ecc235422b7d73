// Device-management service of another app on the device (action com.lw.machine.mdm.aidl.service),
// as util/MdmService calls it.
package com.melsarel.lwmachine.aidl;

interface IMdmService {
    boolean getMobileDataState();
    void setMobileDataState(in int[] slotIds, boolean flag);
    boolean getWifiState();
    void setWifiState(boolean flag);
    boolean getBluetoothState();
    void setBluetoothState(boolean flag);
    boolean getCameraState();
    void setCameraState(boolean flag);
    boolean getGpsState();
    void setGpsState(boolean flag);
    void setApnState(boolean flag);
    void silentInstallationApp(String apkFile, int flags);
    void silentUnInstallationApp(String packageName);
    void setLwMode(boolean enable);
    void callIsIntercept(String number);
    void setComponentEnabledSetting(boolean enable, String pkg, String activity);
    void setHomekey(boolean enable);
    void setStatusBarState(boolean enable);
    void openMobileDataEnabled(in int[] slotIds, boolean enabled);
    void recoverySystem(String path);
    void resetFactory();
    void forceStopPackage(String packageName);
}
