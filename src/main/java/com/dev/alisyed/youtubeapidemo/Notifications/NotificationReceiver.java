/*
 * Builds and posts a notification each time the alarm broadcast arrives. The text is "New
 * notification" unless the stored message flag is "1". In that case the receiver shows a welcome
 * text and moves the flag to "2", so later broadcasts fall back to the default text. Tapping the
 * notification opens SplashActivity, and on Android O or later it is posted to a channel that is
 * created here.
 */
package com.dev.alisyed.youtubeapidemo.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.SplashActivity;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        generateNotification(context);
    }

    private void generateNotification(Context context) {

        String msg = "New notification";

        // Passing "false" selects the msg_check key, not service_check, and writing "2" keeps this
        // branch from running again until the flag is set back to "1".
        if(MyNotification.getServiceCheck(MyApplication.getContext(),"false").equals("1")) {
            MyNotification.setServiceCheck(MyApplication.getContext(), "enable", "2");
            msg = "Welcome to Demo Studio";
        }

        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notification_sound);

        Intent mIntent = new Intent(context, SplashActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("10001", "MyNotifications", importance);
            mChannel.setDescription("Channel Description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, then vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The channel id "10001" matches the channel created above, and NotificationCompat ignores
        // it below Android O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"10001")
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.notification_icon))
                .setContentTitle("Demo Studio")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);


        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build());

    }


}
