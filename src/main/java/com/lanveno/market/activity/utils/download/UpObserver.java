/*
 * Plain holder for a progress value and an action string. It carries its own ObserverManager,
 * which starts with no observers, and nothing here links the progress to that manager.
 */
package com.lanveno.market.activity.utils.download;

public class UpObserver {
    public int progress;
    public String action;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ObserverManager observerManager = new ObserverManager();

    public ObserverManager getObserverManager() {
        return observerManager;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
