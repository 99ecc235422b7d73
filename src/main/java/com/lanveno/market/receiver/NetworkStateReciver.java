/*
 * Tracks connectivity changes and passes them to registered listeners. Listeners sit as weak
 * references in a static list guarded by the class monitor, so registering does not keep them
 * alive, and cleared entries are pruned on the next delivery. Each connectivity broadcast compares
 * the active network with the last state seen, posts a message to the main looper only when it
 * flips, then stores the gateway address and calls ReportControl.getNetIp.
 */
package com.lanveno.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.lanveno.market.control.ReportControl;
import com.lanveno.market.util.IPUtil;
import com.lanveno.market.util.MarketSharePrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkStateReciver extends BroadcastReceiver {
	private static List<WeakReference<NetworkStateChangedListener>> mCallbacks = new ArrayList<WeakReference<NetworkStateChangedListener>>();

	/**
	 * Last reported state; it starts false, so the first broadcast with a network reports true
	 * while one without reports nothing.
	 */
	private static boolean mNetworkEnable;

	/**
	 * Adding the same object twice is ignored; identity is compared against live references only.
	 */
	public static void addChangedCallback(NetworkStateChangedListener listener) {

		synchronized (NetworkStateReciver.class) {

			boolean exists = false;
			for (WeakReference<NetworkStateChangedListener> weakRef : mCallbacks) {
				NetworkStateChangedListener l = weakRef.get();
				if (l != null && l == listener) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				mCallbacks
						.add(new WeakReference<NetworkStateChangedListener>(
								listener));
			}
		}
	}

	/**
	 * Removes only the first live reference to this exact object; an unknown listener is a no-op.
	 */
	public static void removeChangedCallback(NetworkStateChangedListener listener) {

		synchronized (NetworkStateReciver.class) {
			WeakReference<NetworkStateChangedListener> willRemove = null;

			for (WeakReference<NetworkStateChangedListener> weakRef : mCallbacks) {
				NetworkStateChangedListener l = weakRef.get();
				if (l != null && l == listener) {
					willRemove = weakRef;
					break;
				}
			}
			if (willRemove != null) {
				mCallbacks.remove(willRemove);
			}
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		Handler mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				synchronized (NetworkStateReciver.class) {
					boolean enable = (Boolean) msg.obj;
					List<WeakReference<NetworkStateChangedListener>> willRemove = new ArrayList<WeakReference<NetworkStateChangedListener>>();
					// Loops over a copy because a listener may add or remove callbacks from inside
					// onNetworkStateChanged on this thread, which would otherwise throw
					// ConcurrentModificationException.
					for (WeakReference<NetworkStateChangedListener> weakRef : new ArrayList<WeakReference<NetworkStateChangedListener>>(mCallbacks)) {
						NetworkStateChangedListener l = weakRef.get();
						if (l != null) {
							l.onNetworkStateChanged(enable);
						} else {
							willRemove.add(weakRef);
						}
					}
					mCallbacks.removeAll(willRemove);
				}
			}
		};

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			// A missing active network, or one that is not available, counts as disabled.
			if (networkInfo != null && networkInfo.isAvailable()) {
				if (!mNetworkEnable) {
					mNetworkEnable = true;
					Message msg = mHandler.obtainMessage();
					msg.obj = true;
					mHandler.sendMessage(msg);
				}
			} else {
				if (mNetworkEnable) {
					mNetworkEnable = false;
					Message msg = mHandler.obtainMessage();
					msg.obj = false;
					mHandler.sendMessage(msg);
				}
			}

			// Runs on every connectivity broadcast, changed or not; only the gateway result is
			// stored.
			IPUtil.retrieveIpAddress(new IPUtil.Callback() {

				@Override
				public void ip(String ip) {

				}

				@Override
				public void mask(String mask) {

				}

				@Override
				public void gateWay(String gateWay) {

					MarketSharePrefs.setMaskAddres(context,gateWay);
				}

				@Override
				public void broadcast(String broadcastAddress) {

				}
			});
			ReportControl.getNetIp(context);
		}
	}

	public interface NetworkStateChangedListener {

		void onNetworkStateChanged(boolean isEnable);
	}
}
