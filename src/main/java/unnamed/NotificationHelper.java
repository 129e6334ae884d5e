/*
 * Posts an ongoing notification with a custom layout whose button opens AppActivity.
 * showNotification creates the "push_channel" channel on Android O and later and builds the
 * RemoteViews with the click intent. buildNotification wraps those views in a NotificationCompat
 * notification, which is posted under a fixed id.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.xmile.hongbao.AppActivity;
import com.zsgy.master.R;

public class NotificationHelper  {

    private Notification buildNotification(Context activity, String title, String content, RemoteViews contentView) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "push_channel");
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(true).setAutoCancel(true);
        Notification n = builder.build();

        // Set after build, so the custom layout becomes the notification's content view.
        n.contentView = contentView;

        return n;
    }

    public void showNotification(Activity activity) {
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id has to match the one the builder uses; creating a channel that
            // already exists does not reset the user's settings for it.
            NotificationChannel channel = new NotificationChannel("push_channel", "\u63a8\u9001", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("\u63cf\u8ff0");
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
        }

        final RemoteViews remoteView = new RemoteViews(
                activity.getPackageName(), R.layout.notific_0);
        remoteView.setOnClickPendingIntent(R.id.notific_candraw_btn2,
                PendingIntent.getActivity(activity, 0, new Intent(activity,
                                AppActivity.class),
                        0));
        Notification notification = buildNotification(activity, "", "", remoteView);
        // The fixed id 666 means each call replaces the notification already shown.
        NotificationManagerCompat.from(activity).notify(666, notification);
    }
}
