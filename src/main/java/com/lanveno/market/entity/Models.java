/*
 * Compares the running device's android.os.Build.MODEL against a fixed table of model strings so
 * that callers can switch device-specific behaviour by asking one named question, such as
 * homeNotSelectDesk() or delayCloseSysDialog(). Most predicates pass their group of constants to
 * the varargs isModel, which checks each name in turn with the single-string isModel.
 * useSystemTimeTick also uses the substring check isContainsModel, and isYunOS reads Build.DEVICE
 * instead of MODEL. No state is kept: every call reads Build again.
 */
package com.lanveno.market.entity;

/**
 * 良好的设备型号兼容
 */
public class Models {

	/**
	 * Each value is compared against Build.MODEL as a whole string. isModel ignores case, so
	 * LENOVOS820E ("lenovo s820e") and LENOVO_S820E ("Lenovo S820e") match exactly the same
	 * devices.
	 */
	public static final String COOLPAD5109 = "Coolpad 5109";
	public static final String COOLPAD5216S = "Coolpad 5216S";
	public static final String COOLPAD5218S = "Coolpad 5218s";
	public static final String COOLPAD5860S = "5860S";
	public static final String COOLPAD5866 = "5866";
	public static final String COOLPAD5870 = "5870";
	public static final String COOLPAD5879 = "Coolpad 5879";
	public static final String COOLPAD5890 = "Coolpad 5890";
	public static final String COOLPAD5891 = "Coolpad 5891";
	public static final String COOLPAD5910 = "5910";
	public static final String COOLPAD5930 = "Coolpad 5930";
	public static final String COOLPAD5952 = "Coolpad 5952";
	public static final String COOLPAD8702D = "Coolpad 8702D";
	public static final String COOLPAD9190L = "Coolpad 9190L";
	public static final String COOPPADNOTE3 = "8676-A01";
	public static final String Coolpad5950 = "Coolpad 5950";
	public static final String DAMI = "GP-51";
	public static final String DATANGS11 = "DATANG S11";
	public static final String EBEN_A2 = "EBEN A2";
	public static final String EBEN_L2 = "EBEN 82004";
	public static final String EBEN_T7 = "EBEN T7";
	public static final String EBEN_T7S = "EBEN T7S";
	public static final String GIONEE_C800 = "C800";
	public static final String GTI9152 = "GT-I9152";
	public static final String GTN7102 = "GT-N7102";
	public static final String GiONEEC700 = "C700";
	/**
	 * The trailing space is part of the value. It is only used with isContainsModel, so a model
	 * such as "HM 1" matches, while "HMX" or "hm 1" does not, because contains is case-sensitive.
	 */
	public static final String HM = "HM ";
	public static final String HSE830 = "HS-E830";
	public static final String HSE912S = "HS-E912S";
	public static final String HSE930 = "HS-E930";
	public static final String HSE936 = "HS-E936";
	public static final String HSEG906 = "HS-EG906";
	public static final String HSEG981 = "HS-EG981";
	public static final String HSI630T = "HS-I630T";
	public static final String HTCT328d = "HTC T328d";
	public static final String HTCT329d = "HTC T329d";
	public static final String HTCT528d = "HTC T528d";
	public static final String HTCT802d = "HTC 802d";
	public static final String HTCX720d = "HTC X720d";
	public static final String HUAWECL00 = "KIW-CL00";
	public static final String HUAWEI5X = "KIW-AL10";
	public static final String HUAWEI6PLUS = "PE-CL00";
	public static final String HUAWEIA199 = "HUAWEI A199";
	public static final String HUAWEIC8812 = "HUAWEI C8812";
	public static final String HUAWEIC8813 = "HUAWEI C8813";
	public static final String HUAWEIC8815 = "HUAWEI C8815";
	public static final String HUAWEIC8817L = "HUAWEI C8817L";
	public static final String HUAWEICHE1CL10 = "CHE1-CL10";
	public static final String HUAWEICHMCL00 = "CHM-CL00";
	public static final String HUAWEIGRACL00 = "HUAWEI GRA-CL00";
	public static final String HUAWEIMT7 = "HUAWEI MT7-CL00";
	public static final String HUAWEIP6C00 = "HUAWEI P6-C00";
	public static final String HUAWEIP6T00 = "HUAWEI P6-T00";
	public static final String HUAWEIP7L09 = "HUAWEI P7-L09";
	public static final String HUAWEIPLKCL00 = "PLK-CL00";
	public static final String HUAWEIRIOAL00 = "HUAWEI RIO-AL00";
	public static final String HUAWEIY635 = "HUAWEI Y635-CL00";
	public static final String LENOVOA700E = "Lenovo A700e";
	public static final String LENOVOA710E = "Lenovo A710e";
	public static final String LENOVOS820E = "lenovo s820e";
	public static final String LENOVOS850E = "Lenovo S850e";
	public static final String LENOVO_A360E = "Lenovo A360e";
	public static final String LENOVO_A630E = "Lenovo A630e";
	public static final String LENOVO_A656 = "Lenovo A656";
	public static final String LENOVO_A7600_F = "Lenovo A7600-F";
	public static final String LENOVO_A770E = "Lenovo A770e";
	public static final String LENOVO_A820E = "Lenovo A820e";
	public static final String LENOVO_K50 = "Lenovo K50-t5";
	public static final String LENOVO_S810T = "Lenovo S810t";
	public static final String LENOVO_S820E = "Lenovo S820e";
	public static final String LENOVO_YOGA_TABLET_2_1050F = "YOGA Tablet 2-1050F";
	public static final String LESS_KNOWN_K69 = "k69";
	public static final String LNV_LENOVO_A630E = "LNV-Lenovo A630e";
	public static final String LenovoA580 = "Lenovo A580";
	public static final String LenovoS560 = "Lenovo S560";
	public static final String LenovoS680 = "Lenovo S680";
	public static final String LenovoS870 = "LNV-Lenovo S870e";
	public static final String LetvX600 = "x600";
	public static final String MEIZU355 = "M355";
	public static final String MI = "MI";
	public static final String MI1S = "MI 1S";
	public static final String MI2 = "MI 2";
	public static final String MI2A = "MI 2A";
	public static final String MI2C = "MI2C";
	public static final String MI2S = "MI 2S";
	public static final String MI2SC = "MI 2SC";
	public static final String MI3 = "MI 3";
	public static final String MOTOXT882 = "XT882";
	public static final String MOTOXT889 = "XT889";
	public static final String MX_T = "XM-T";
	public static final String NX503A = "NX503A";
	public static final String OBEEV10 = "OBEE V10";
	public static final String PHICOMM_I330V = "i330v";
	public static final String SCHI699I = "SCH-I699I";
	public static final String SCHI739 = "SCH-I739";
	public static final String SCHI779 = "SCH-I779";
	public static final String SCHI929 = "SCH-i929";
	public static final String SCHI9308 = "SCH-I9308";
	public static final String SCHI939D = "SCH-I939D";
	public static final String SCHI959 = "SCH-I959";
	public static final String SCHP709 = "SCH-P709";
	public static final String SMN9002 = "SM-N9002";
	public static final String SUMG9008V = "SM-G9008V";
	public static final String SUMN9008S = "SM-N9008S";
	public static final String T3000 = "T3000";
	public static final String TCLJ210C = "TCL J210C";
	public static final String TCL_C993 = "TCL C993";
	public static final String VIVO_X5PRO_V = "vivo X5Pro V";
	public static final String VIVO_X5V = "vivo X5V";
	public static final String ZTEA2015 = "ZTE A2015";
	public static final String ZTEA880 = "ZTE A880";
	public static final String ZTEB2015 = "ZTE B2015";
	public static final String ZTEB880 = "ZTE B880";
	public static final String ZTEN909 = "ZTE N909";
	public static final String ZTEN986 = "ZTE N986";
	public static final String ZTEQ519T = "ZTE Q519T";
	public static final String ZTEQ701C = "ZTE Q701C";
	public static final String ZTEQ801L = "ZTE Q801L";
	public static final String ZTEU819 = "ZTE U819";
	public static final String ZTE_N5 = "ZTE N5";
	public static final String ZTE_N880E = "ZTE N880E";
	public static final String ZTE_N880F = "ZTE N880F";
	public static final String ZTE_N900D = "ZTE N900D";
	public static final String ZTE_N970 = "ZTE N970";
	public static final String ZTE_U788 = "ZTE U788+";
	public static final String ZTE_U880 = "ZTE u880";
	public static final String ZTE_U930 = "ZTE U930HD";
	public static final String ZTE_U950 = "ZTE U950";
	public static final String ZTE_V880 = "ZTE v880";
	public static final String ZXY_ZTE_V6700 = "ZXY-ZTE_V6700";
		
	    /**
	     * Compares the whole string, ignoring case but not spaces: "ZTE u880" matches a model of
	     * "ZTE U880", but not "ZTE U880 ". A null argument gives false.
	     */
	    public static boolean isModel(String modelName){
			return android.os.Build.MODEL.equalsIgnoreCase(modelName);
		}
		
	    /**
	     * Case-sensitive substring test against Build.MODEL. A null argument makes String.contains
	     * throw NullPointerException.
	     */
	    public static boolean isContainsModel(String modelName){
			return android.os.Build.MODEL.contains(modelName);
		}
	    
	    public static String getDeviceModel() {
	    	return android.os.Build.MODEL;
	    }
	    
	    /**
	     * A call with exactly one String resolves to the single-string overload above, because
	     * Java picks non-varargs methods first. With two or more names, this overload returns true
	     * at the first case-insensitive match and stops looking. An empty argument list returns
	     * false.
	     */
	    public static boolean isModel(String ...modelName){
			boolean ret = false;
			for(String name : modelName){
				if(isModel(name)){
					ret = true;
					break;
				}
			}
			
			return ret;
		}
	    
		public static boolean homeNotSelectDesk() {
			// LENOVOS820E is listed here, and because matching ignores case it also covers a model
			// reported as "Lenovo S820e".
			return isModel(COOLPAD5890, COOLPAD5870, COOLPAD5860S, Coolpad5950, COOLPAD5218S, COOLPAD5930, COOLPAD5879,
					COOLPAD5891, COOLPAD5216S, COOLPAD8702D, MI1S, MI2S, MI2C, MI2SC, MI2, MI3,
					LenovoS870, MI2A, HUAWEIP7L09, HUAWEI6PLUS, HUAWEIGRACL00, HUAWEIPLKCL00, HUAWECL00, HUAWEI5X,
					HUAWEIMT7, LetvX600, LENOVO_K50, HUAWEIRIOAL00, ZTEA2015, LENOVOS820E, LESS_KNOWN_K69);
		}

	    public static boolean isCrackClassNamesNotHarm() {
	    	// The same varargs exact match is used. Coolpad5950 and COOLPAD5930 also appear in
	    	// homeNotSelectDesk, so those devices answer true to both questions.
	    	return isModel(HUAWEIC8815, HTCT802d, HUAWEIA199,
	    			SCHI929,
	    			GTI9152,
	    			SCHI699I, SCHI939D, 
	    			Coolpad5950, 
	    			HUAWEIC8813, 
	    			HUAWEIC8812,
	    			HUAWEIP6T00,
	    			HUAWEIP6C00,
	    			LENOVO_A630E,
	    			COOLPAD5930,
	    			COOLPAD5891,
	    			LENOVO_A770E,
					LENOVO_A820E);
	    }
	    
	    public static boolean isCantStartCallActivity() {
	    	return isModel(COOLPAD5218S);
	    }
	    
	    public static boolean isDevcieAdminActivity() {
	    	return isModel(COOLPAD5879);
	    }
	    
	    public static boolean isCameraNotResult() {
	    	return isModel(HUAWEIP6T00);
	    }
	    
	    public static boolean isEBEN() {
	    	// True only for the four EBEN_* model strings.
	    	return isModel(EBEN_A2, EBEN_T7, EBEN_T7S, EBEN_L2);
	    }
	    
	    public static boolean isZTEU819() {
	    	return isModel(ZTEU819);
	    }
	    
	    public static boolean isProgramManageNotShow() {
	    	return isModel(HSE912S);
	    }
	    
	    public static boolean isSimCallSetting() {
	    	// LENOVO_A630E and LNV_LENOVO_A630E are both needed, because matching is whole-string
	    	// and the prefixed form "LNV-Lenovo A630e" would not equal "Lenovo A630e".
	    	return isModel(LENOVO_S820E, LENOVO_A820E, LENOVO_A630E, LNV_LENOVO_A630E, LENOVO_A770E, ZTE_N900D, HSEG981);
	    }

	    // 型号完全匹配，或型号中包含 "HM "
	    public static boolean useSystemTimeTick() {
	    	// The exact list is checked first, and the substring check runs only if no exact match
	    	// was found.
	    	return isModel(HUAWEIP6T00, COOLPAD5109)
	    			|| isContainsModel(HM);
	    }
	    
	    public static boolean noTasksDialog() {
	    	// Every model here except LENOVO_S810T, COOLPAD9190L and COOLPAD5952 is also listed in
	    	// delayCloseSysDialog.
	    	return isModel(LENOVO_A7600_F, LENOVO_S810T, COOLPAD9190L, COOLPAD5952, HUAWEICHE1CL10, HUAWEICHMCL00, HUAWEIMT7, HUAWEIY635, HUAWEI6PLUS);
	    }
	    
	    public static boolean usageOpsCheckBad() {
	    	return isModel(ZTEB2015, ZTEA2015);
	    }
	    
	    public static boolean delayCloseSysDialog() {
	    	// The leading commas only continue the same argument list. All fifteen names go to one
	    	// varargs isModel call.
	    	return isModel(HUAWEIGRACL00, HUAWEICHE1CL10, HUAWEIMT7, HUAWEIY635, HUAWEI6PLUS, HUAWEICHMCL00
	    			, LENOVO_A7600_F, LENOVO_K50, COOPPADNOTE3, HUAWEI5X, SUMN9008S, SCHI959, SUMG9008V
	    			, HUAWEIC8817L, MX_T);
	    }

	    public static boolean isFakeLollipop() {
	    	return isModel(LENOVO_K50);
	    }
	    
	    public static boolean noMobSettingIfNoSim() {
	    	return isModel(VIVO_X5V, VIVO_X5PRO_V);
	    }
	    
	    public static boolean isActiveAdminNeedBoot() {
	    	return isModel(ZTEA2015);
	    }
	    
		// 设备名中包含 "ali" 时视为 YunOS
	    public static boolean isYunOS() {
	    	// This reads Build.DEVICE rather than MODEL, so none of the model constants affect it,
	    	// and the test is case-sensitive.
	    	return android.os.Build.DEVICE.contains("ali");
	    }
}
