/*
 * An image cache that keeps its files under the /txtw/MarketImage root folder and falls back to
 * "/" when FileUtil gives no folder. removeFile deletes one cached image, chosen by URL and
 * suffix.
 */
package com.lanveno.market.util;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.image.ImageFileCache;

import java.io.File;

/**
 * 图片缓存, 存放于 /txtw/MarketImage 目录
 */
public class ImageFileCacheMarket extends ImageFileCache {

    /**
     * 无法获取缓存目录时使用的默认路径
     */
    private final static String PATH_MYTH_SDCARD = "/";

    @Override
    public String getDirectory() {
        File rootFolder = FileUtil.getRootFolder("/txtw/MarketImage");
        if (rootFolder != null) {
            return rootFolder.getAbsolutePath();
        }
        return PATH_MYTH_SDCARD;
    }

    public boolean removeFile(String url, String postfixStr) {
        try {
            String filename = convertUrlToFileName(url, postfixStr);
            File file = new File(getDirectory(), filename);
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {

        }
        // True is returned when the file is absent or an exception is swallowed; only an existing
        // file yields the result of delete.
        return true;
    }

}
