/*
 * Builds a notification from a custom RemoteViews layout that opens MainActivity when tapped.
 * setmNotification stores the context, the name, the NotificationManager and the built
 * Notification in fields, and returns this so it can be chained after construction. The
 * notification gets the launcher icon as both its small and large icon, and the given name as its
 * title and text.
 */
package com.lanveno.market.activity.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;

public class NotificationUtils {

    Notification mNotification;
    NotificationManager manager;
    Context context;
    private String name;


    public NotificationUtils setmNotification(Context context, String name, int layoutId) {
        this.name = name;
        this.context = context;
        // 跳转意图
        long id = System.currentTimeMillis();

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 自定义Notification布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);

        // 实例化
        mNotification = new NotificationCompat.Builder(context)
                // 设置自定义View
                .setContent(contentView)
                .setContentTitle(name)
                .setContentText(name)
                // 设置显示的时间
                .setWhen(System.currentTimeMillis())
                // 设置Small Icon
                .setSmallIcon(R.mipmap.ic_launcher)
                //setLargeIcon
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                // 设置Intent
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX).build();
        return this;
    }


    public void setProgress(int progress, String s, int layoutId) {
    }


}
