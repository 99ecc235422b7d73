/*
 * Holds a list of DownloadBase objects and starts or stops them all at once. It sets the same
 * runnable and isSendMsg fields as DownloadBase.start and stop, but does not change the bean's
 * state, notify observers or touch the MyApplication counters.
 */
package com.lanveno.market.activity.utils.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {
    List<DownloadBase> list = new ArrayList<>();


    public List<DownloadBase> getList() {
        return list;
    }

    public void setList(List<DownloadBase> list) {
        this.list = list;
    }

    public void allStart() {
        Iterator<DownloadBase> iterator = list.iterator();
        while (iterator.hasNext()) {
            DownloadBase next = iterator.next();
            // Entries that already have a runnable are skipped, so calling allStart twice does not
            // launch a second thread for the same download.
            if (next.getRunnable() == null) {
                next.setRunnable(new DownloadRunnable(next.info));
                new Thread(next.getRunnable()).start();
                next.isSendMsg = true;
                next.getHandler().sendEmptyMessageDelayed(1, 100);
            }


        }
    }

    public void allStop() {
        Iterator<DownloadBase> iterator = list.iterator();
        while (iterator.hasNext()) {
            DownloadBase next = iterator.next();
            if (next.getRunnable() != null) {
                next.getRunnable().stop();
                next.setRunnable(null);
                // Clearing the flag makes the next pending tick return without rescheduling, which
                // ends that entry's progress loop.
                next.isSendMsg = false;
            }
        }
    }


}
