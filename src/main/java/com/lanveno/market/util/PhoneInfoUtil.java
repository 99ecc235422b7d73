/*
 * Collects device identifiers and phone state from TelephonyManager, WifiManager, Settings and
 * Build. getDeviceID caches its result in MarketSharePrefs and computes it only when the cache is
 * empty. It tries the telephony device ID first and falls back to the hashed getUniqueID. On
 * matching custom machines it appends an MEID check digit from calculateParityBit, which validates
 * the input with checkMeid, picks radix 10 or 16 with isHexMeid, and gets the doubled digits from
 * get_odd_parity. The remaining methods each read one value or state directly.
 */
package com.lanveno.market.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanveno.market.entity.Models;
import com.melsarel.base.utils.ReflectUtil;
import com.melsarel.base.utils.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class PhoneInfoUtil {
    
    public static String getDeviceID(Context context) {
        
        // A cached value is returned as is, so the telephony, hashing and check-digit steps run
        // only when the cache is empty.
        String deviceId = MarketSharePrefs.getDeviceID(context);
        
        if (StringUtil.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            
            try {
                // For this one model the hashed ID is always used instead of the telephony ID.
                if( Models.isModel("Lenovo A580") ){
                    deviceId = PhoneInfoUtil.getUniqueID(context);
                }else{
                    // A null from getDeviceId makes toUpperCase throw a NullPointerException, and
                    // that, like a SecurityException, falls through to the hashed fallback below.
                    deviceId = tm.getDeviceId().toUpperCase();
                }
            } catch (Exception e){
                try {
                    // If the fallback also throws, deviceId stays null.
                    deviceId = PhoneInfoUtil.getUniqueID(context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            
            // ZTE custom machines report the MEID without its check digit
            if( !Models.isModel( "ZTE B880" ) && CustomMachineUtil.isCustomMachine(context) && Build.MODEL.toLowerCase().contains("zte ")){
                // Returns "-1" unless the ID is exactly 14 hex characters; otherwise one check
                // character is appended, which makes the ID 15 characters long.
                String strBit = PhoneInfoUtil.calculateParityBit(deviceId);
                if ( !strBit.equals("-1") ) {
                    deviceId += strBit.toUpperCase();
                }
            }
            // Stored so that later calls return it from the cache.
            MarketSharePrefs.setDeviceID(context,deviceId);
        }

        
        return deviceId;
    }
    
    public static String getLocalIpAddress(){
        try {
            // Walks every interface and returns the first non-loopback address in enumeration
            // order, which may be an IPv6 address in text form.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex){
            ex.printStackTrace();
        }
        
        // Empty string when no non-loopback address exists or the interfaces cannot be listed.
        return "";
    }
    
    public static String getUniqueID(Context context) {    
        TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
     
        // Adds one digit per Build field, the field's length modulo 10, after the prefix "35",
        // giving 15 characters; a BRAND of length 12, for example, contributes "2".
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10)+(Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 digits
        
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
     
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        
        String m_szBTMAC = "";
        try {
            // getDefaultAdapter is static, so it is invoked with a null receiver; any failure, or
            // a missing adapter, leaves the Bluetooth part as "".
            Object m_BluetoothAdapter = ReflectUtil.invoke(
                    Class.forName("android.bluetooth.BluetoothAdapter"), null, "getDefaultAdapter", new Class[] {}, new Object[]{});
            if (null != m_BluetoothAdapter) {
                 m_szBTMAC = (String) ReflectUtil.invoke(m_BluetoothAdapter, "getAddress", new Class[]{}, new Object[]{});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
     
        // String concatenation turns any null part into the text "null", so missing values still
        // change the hash.
        String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // MD5 produces a 16-byte digest.
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte p_md5Data[] = m.digest();
     
        String m_szUniqueID = new String();
        for (int i=0;i<p_md5Data.length;i++) {
            // The mask gives an unsigned value 0..255, and the padding keeps every byte to two hex
            // characters, so 0x0A becomes "0a" and the whole digest becomes 32 characters.
            int b =  (0xFF & p_md5Data[i]);
            if (b <= 0xF)
                m_szUniqueID += "0";
            m_szUniqueID += Integer.toHexString(b);
        }
        
        // Of the 32 hex characters, only the last 16 are kept, in upper case.
        if (m_szUniqueID.toUpperCase().length() >= 32) {
            m_szUniqueID = m_szUniqueID.toUpperCase().substring(16);
        } else {
            m_szUniqueID = m_szUniqueID.toUpperCase();
        }
        
        return m_szUniqueID;
    }
    
    public static String calculateParityBit(String meid) {
        // "-1" marks input that is not 14 hex characters, unlike the "0" that a valid input can
        // return as its check digit.
        if(!checkMeid(meid))
            return "-1";
    
        if (isHexMeid(meid)) {
            return calculateParityBit(meid, 16);
        } else {
            return calculateParityBit(meid, 10);
        }
    }

    public static boolean isHexMeid(String meid) {
        // Only the first character decides the radix, and lowercase letters count as hex too,
        // because they sort after 'A'.
        return meid.charAt(0) >= 'A';
    }

    public static boolean checkMeid(String meid) {
        boolean result = false;
    
        if (meid == null) {
            return result;
        }
    
        if (14 != meid.length()) {
            return result;
        }
    
        for (int i = 0; i < meid.length(); i++) {
            char tmp = meid.charAt(i);
            if ('0' <= tmp && tmp <= '9') {
                continue;
            } else if ('A' <= tmp && tmp <= 'F') {
                continue;
            } else if ('a' <= tmp && tmp <= 'f') {
                continue;
            } else {
                return result;
            }
        }
    
        return true;
    }

    /**
     * Computes a Luhn-style check digit: characters at even indexes are added as they are, and
     * those at odd indexes are doubled and their digits summed with /radix and %radix. For
     * "00000000000001" in radix 10, index 13 doubles to 2, the sum is 2, and the result is 10-2 =
     * "8".
     */
    public static String calculateParityBit(String meid, int radix) {
        String result = "0";
        if (!checkMeid(meid)) {
            return result;
        }
    
        int res = 0;
        int tmp = 0;
        int count = 0;
        int[] odd_parity;
    
        odd_parity = get_odd_parity(meid, radix);
        for (int i = 0; i < meid.length();) {
            try {
                int i1 = i + 1;
                // In radix 10, a hex letter after a decimal first character throws and counts as
                // 0.
                tmp = Integer.valueOf(meid.substring(i, i1), radix);
            } catch (NumberFormatException e) {
                tmp = 0;
            }
    
            res = res + tmp + (odd_parity[count] / radix)
                    + (odd_parity[count] % radix);
    
            i += 2;
            count++;
        }
    
        // For "A0000000000000" in radix 16 the sum is 10, giving 16-10 = 6; Integer.toHexString
        // writes letters in lower case, and getDeviceID upper-cases them.
        if ((res % radix) == 0) {
            result = "0";
        } else {
            result = Integer.toHexString(radix - (res % radix));
        }
    
        return result;
    }

    public static int[] get_odd_parity(String meid, int radix) {
        int count = 0;
        int tmp = 0;
        // Holds one slot per character pair, so 7 for a 14-character MEID; it is read by count in
        // the caller's loop.
        int[] odd_parity_array = new int[meid.length() / 2];
    
        for (int i = 1; i < meid.length();) {
    
            try {
                int i1 = i + 1;
                tmp = Integer.valueOf(meid.substring(i, i1), radix);
            } catch (NumberFormatException e) {
    
                tmp = 0;
            }
    
            // Doubled here and split into digits by the caller: 'F' gives 30, which in radix 16
            // adds 30/16 + 30%16 = 1 + 14.
            odd_parity_array[count] = tmp * 2;
    
            i += 2;
            count++;
        }
    
        return odd_parity_array;
    }
    
    public static boolean isSimExist(Context mContext) {
        TelephonyManager mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isExist = false;
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false.
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            isExist = true;
        }

        // For this one model, an EDGE network type also counts as a SIM being present.
        if( !isExist && Models.isModel("ZTE B880") ){
            if( mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE ){
                isExist = true;
            }
        }
        
        return isExist;
    }
    
    public static String getPhoneNumber(Context context) {
        TelephonyManager mTelephonyMgr; 
        mTelephonyMgr = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE); 
        return mTelephonyMgr.getLine1Number();
    }
    
    public static class IvalidImsiException extends Exception {
        private static final long serialVersionUID = 1L;
    }
    
    public static String getImsi(Context context) throws IvalidImsiException {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tpm.getSubscriberId();
        System.out.println("imsi============================" + imsi);
        // An IMSI that is empty or shorter than 15 characters is rejected with IvalidImsiException
        // instead of being returned.
        if (StringUtil.isEmpty(imsi) || imsi.length()<15) {
            throw new IvalidImsiException();
        }
        return imsi;
    }
    
    public static String[] getPhoneModeInfo(){
        // The default leaves the first slot null and puts the whole model in the second; a split
        // can give more than two parts, so "A B C" yields three.
        String phoneModeInfo[] = {null, Build.MODEL};
        if( Build.MODEL.contains(" ")){
            phoneModeInfo = Build.MODEL.split(" ");
        } else if( Build.MODEL.contains("-")){
            phoneModeInfo = Build.MODEL.split("-");
        }
        
        return phoneModeInfo;
    }
    
    public static boolean getSimState( Context ctx ){
        // This one model is judged by whether a phone number can be read, not by SIM state.
        if( Build.MODEL.equals("HUAWEI P6-C00") ){
            return getPhoneNumber( ctx ) != null;
        } else {
            return isSimExist( ctx );
        }
    }
    
    public static String getTelSdk(){
        return Build.VERSION.RELEASE;
    }

    public static boolean getSDK15(){
        // Parses the legacy SDK string; true from API level 15 upward.
        return (Integer.valueOf(Build.VERSION.SDK) >= 15);
    }
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns "" when the device has no Wi-Fi service.
        if (wm == null){
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        return info.getMacAddress();
    }
    public static String androidId(Context context){
        // Reads the "android_id" key from the Settings.System table; getString returns null when
        // the key is absent.
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }
    public static String manufacturer(){
        return Build.MANUFACTURER;
    }
}
