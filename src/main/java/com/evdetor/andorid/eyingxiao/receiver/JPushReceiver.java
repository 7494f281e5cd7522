/*
 * Receives JPush broadcasts and stores each custom message or notification as a row in the local
 * pulls table. The title and text are read from different extras for the two kinds. Every other
 * action returns early, so nothing is stored for it.
 */
package com.evdetor.andorid.eyingxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.entity.Pulls;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JPush messages and notifications: each one is stored as an unread Pulls row, then the
 * "message" broadcast tells the open screens (message list, red dot) to look again.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras has no title or text to store.
        if (bundle == null) {
            return;
        }
        String title;
        String desc;
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            desc = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            desc = bundle.getString(JPushInterface.EXTRA_ALERT);
        } else {
            // Other JPush actions, such as registration or a notification being opened, are
            // ignored.
            return;
        }
        Date now = new Date();
        Pulls pulls = new Pulls();
        pulls.setTitle(title);
        pulls.setDesc(desc);
        // send_date is the device's local time as text, e.g. "2024-01-01 08:00:00"; date holds the
        // same moment in epoch milliseconds.
        pulls.setSend_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        pulls.setDate(now.getTime());
        pulls.setState(0);
        // The row is written before the broadcast, so a screen that reloads on "message" already
        // finds it.
        Daoutil.getpullsManager().insertObject(pulls);
        context.sendBroadcast(new Intent("message"));
    }
}
