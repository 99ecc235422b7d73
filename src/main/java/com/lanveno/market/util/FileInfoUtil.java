/*
 * Maps file names to the icon resource that shows their type. getExtensionName takes the text
 * after the last dot, and getDrawableId matches that text against fixed lists. It then picks an
 * entry of drawableId through the index constants.
 */
package com.lanveno.market.util;

import com.lanveno.market.activity.R;

/** 
 * @ClassName: FileInfoUtil 
 * @Description: 用于存储一些文件信息
 */
public class FileInfoUtil {
    
    /**
     * Each constant is a position in drawableId, so the constants and the array order must stay in
     * step.
     */
    public static final int DRAWABLE_APK_ID     = 0;
    public static final int DRAWABLE_MUSIC_ID   = 1;
    public static final int DRAWABLE_MOV_ID     = 2;
    public static final int DRAWABLE_DOC_ID     = 3;
    public static final int DRAWABLE_PIC_ID     = 4;
    public static final int DRAWABLE_UNKNOW_ID  = 5;
    // image 用于存储 表示不同类型的 drawable id
    public static int[] drawableId = {
        R.drawable.ic_logo_apk, 
        R.drawable.ic_logo_music, 
        R.drawable.ic_logo_mov, 
        R.drawable.ic_logo_doc, 
        R.drawable.ic_logo_pic, 
        R.drawable.ic_logo_unknown
    };
    
    /**
     * 获得文件的扩展名
     * @param filename 文件名
     * @return 扩展名
     */
    public static String getExtensionName(String filename) { 
        if ((filename != null) && (filename.length() > 0)) { 
            // Only the text after the last dot is taken, so "a.tar.gz" gives "gz".
            int dot = filename.lastIndexOf('.'); 
            // A name with no dot, or one ending in a dot, falls through and is returned whole, so
            // "readme" stays "readme" and "file." stays "file."; null and empty input come back
            // unchanged.
            if ((dot >-1) && (dot < (filename.length() - 1))) { 
                return filename.substring(dot + 1); 
            }
        } 
        return filename; 
    }
    
    /**
     * 根据文件的扩展名获取设置文件logo的int值
     * @param extensionName 文件扩展名
     * @return 文件logo的int值
     */
    public static int getDrawableId(String extensionName) {
        // Matching uses case-sensitive equals, so "MP3" gets the unknown icon; the argument must
        // be non-null because equals is called on it.
        int id = 0;
        
        if (extensionName.equals("m4a") || extensionName.equals("mp3") || extensionName.equals("mid") || extensionName.equals("xmf")
                || extensionName.equals("ogg") || extensionName.equals("wav")
                || extensionName.equals("amr")) {
            id = drawableId[DRAWABLE_MUSIC_ID];
        } else if (extensionName.equals("3gp") || extensionName.equals("mp4")) {
            id = drawableId[DRAWABLE_MOV_ID];
        } else if (extensionName.equals("jpg") || extensionName.equals("gif") || extensionName.equals("png")
                || extensionName.equals("jpeg") || extensionName.equals("bmp")) {
            id = drawableId[DRAWABLE_PIC_ID];
        } else if(extensionName.equals("apk")) {
            id = drawableId[DRAWABLE_APK_ID];
        } else if (extensionName.equals("ppt") || extensionName.equals("xls") || extensionName.equals("doc")
                || extensionName.equals("pdf") || extensionName.equals("chm")
                || extensionName.equals("txt")) {
            id = drawableId[DRAWABLE_DOC_ID];
        }else {
            id = drawableId[DRAWABLE_UNKNOW_ID];
        }
        return id;
    }
}
