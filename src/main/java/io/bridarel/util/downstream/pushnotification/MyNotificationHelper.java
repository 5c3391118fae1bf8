/*
 * Builds one system notification per call from a MyNotification. It resolves the icon, wraps the
 * link's Intent from MyLinkHelper in a PendingIntent, and sets the title, text, colour and
 * optional subtext. It then picks a sound from the alert level and posts the notification under
 * its id. Everything runs on the application context, so it can be called without an activity.
 */
package io.bridarel.util.downstream.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import io.bridarel.base.BaseApplication;
import io.bridarel.preview.R;
import io.bridarel.util.link.MyLinkHelper;

/**
 * Posts MyNotifications through the NotificationManager; a tap opens the notification's link. The
 * app targets API 25, so no notification channel is needed.
 */
public class MyNotificationHelper {

    public void pushNotification(MyNotification myNotification){
        Context context = BaseApplication.getAppContext();
        // -1 selects the app's own notification icon.
        int smallIcon = (myNotification.getSmallIcon() == -1) ? R.drawable.ic_mq_notification : myNotification.getSmallIcon();
        // The notification id doubles as the request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with that id, so a
        // tap opens the newest link.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, myNotification.getId(),
                MyLinkHelper.getLinkIntent(myNotification.getGoToLink()), PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(myNotification.getTitle())
                .setContentText(myNotification.getText())
                .setColor(Color.parseColor(myNotification.getColor()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // An empty subtext is treated like null, and no sub text line is set.
        if(myNotification.getSubtext() != null && !myNotification.getSubtext().isEmpty()){
            builder.setSubText(myNotification.getSubtext());
        }
        if(myNotification.getSound()){
            if(myNotification.getAlertLevel() == 2){
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } else if(myNotification.getAlertLevel() == 3){
                // The alarm tone plays on the alarm stream, so it follows the alarm volume instead
                // of the notification volume; any level other than 2 or 3 adds no sound.
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioManager.STREAM_ALARM);
            }
            //Level 1 is silent: no sound is set
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing an id replaces the notification already shown under it.
        notificationManager.notify(myNotification.getId(), builder.build());
    }
}
