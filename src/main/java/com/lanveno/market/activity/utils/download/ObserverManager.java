/*
 * Fans download updates out to listeners. It keeps one slot for each of four observer kinds plus a
 * string-keyed map of DataObservers. notifyObservers hands the bean and speed string to each
 * registered listener in a fixed order. When the bean reaches state 5, it first broadcasts an
 * install request for the APK to a named package and reports the event through Util. Each add
 * method replaces the earlier listener of its kind and throws RuntimeException on null.
 */
package com.lanveno.market.activity.utils.download;

import android.content.Intent;

import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ObserverManager {

     /**
      * Keyed by a caller-chosen string: registering again under the same key replaces the earlier
      * observer rather than adding a duplicate. HashMap iteration order among these observers is
      * unspecified.
      */
     private HashMap<String, DataObserver> observerHashMap = new HashMap<>();
     private UpdateObserver updateObserver;
     private DownloadObserver downloadObserver;
      private RankingObserver rankingObserver;
      private InstallAppObserver installAppObserver;

    public void addUpdateObserver(UpdateObserver observer) {
        if (observer != null) {
            this.updateObserver = observer;
        } else {
            throw new RuntimeException();
        }

    }
    public void addDownloadObserver(DownloadObserver observer) {
        if (observer != null) {
            this.downloadObserver = observer;
        } else {
            throw new RuntimeException();
        }

    }
    public void addInstallApp(InstallAppObserver observer) {
        if (observer != null) {
            this.installAppObserver = observer;
        } else {
            throw new RuntimeException();
        }

    }
    public void addRankingObserver(RankingObserver observer) {
        if (observer != null) {
            this.rankingObserver = observer;
        } else {
            throw new RuntimeException();
        }

    }
    public void addDataObserver(String s , DataObserver observer) {
        if (observer != null) {
            observerHashMap.put(s,observer);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Every call with state 5 sends the broadcast and report again. DownloadBase makes this happen
     * once by cancelling its ticks when the download finishes.
     */
    public void notifyObservers(DownloadBean test, String s) {
        if (test.getState()==5) {
            // No separator is added, so getPath must already end with one: "/sdcard/dl/" plus
            // "Foo" gives "/sdcard/dl/Foo.apk".
            String path = test.getPath() + test.getName() + ".apk";
            LogUtils.e("hhhhh", "notifyObservers：filePath：" + path);
            Intent intent = new Intent();
            // setPackage limits delivery of this implicit broadcast to receivers in that one
            // package.
            intent.setPackage("com.appwoo.txtw.activity");
            intent.setAction("com.appwoo.txtw.action.INSTALL_REQUEST");
            intent.putExtra("path", path);
            Util.getContext().sendBroadcast(intent);
            Util.reportData("2","0","0",test);
        }
        // The order is update, ranking, every DataObserver, download, then install. Null single
        // slots are skipped.
        if(updateObserver != null){
            updateObserver.update(test, s);
        }
        if(rankingObserver != null){
            rankingObserver.update(test, s);
        }
        for(Map.Entry<String, DataObserver> entry : observerHashMap.entrySet()) {
            entry.getValue().update(test, s);
        }
        if(downloadObserver != null){
            downloadObserver.update(test, s);
        }
        if(installAppObserver != null){
            installAppObserver.update(test, s);
        }
    }

    public interface DataObserver {
        void update(DownloadBean test, String s);
    }
    public interface UpdateObserver {
        void update(DownloadBean test, String s);
    }
    public interface DownloadObserver {
        void update(DownloadBean test, String s);
    }
    public interface RankingObserver {
        void update(DownloadBean test, String s);
    }

    public interface InstallAppObserver {
        void update(DownloadBean test, String s);
    }


}
