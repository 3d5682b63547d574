/*
 * showNotification turns one incoming ChatMessage into a system notification. It first makes sure
 * the channel exists on Android O and later, then builds a personal ConversationInfo for the
 * sender. It wraps an IMMessageActivity intent in a PendingIntent and posts the notification with
 * sound and vibration. The notification id and the PendingIntent request code both come from the
 * target id, so a newer message from the same sender replaces the earlier one. titleOf takes the
 * title from the app's current DeviceBean.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.magic.publiclib.model.table.DeviceBean;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserSetting;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.IMMessageActivity;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;

/**
 * Shows incoming IM messages as notifications, with sound and vibration; a tap opens the chat.
 */
public class NotificationTools {
    /**
     * The same id is used for creating the channel and for building each notification, so both
     * refer to one channel.
     */
    private static final String CHANNEL = "im_message";

    /** setting may be null (not loaded yet); one notification per conversation, the newest text. */
    public static void showNotification(UserSetting setting, ChatMessage message) {
        if (message == null) {
            return;
        }
        Context ctx = MainApplication.getInstance();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with an existing id on later calls
        // leaves the existing channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, ctx.getString(R.string.im_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        ConversationInfo conversation = new ConversationInfo();
        conversation.setCategoryId(CategoryId.PERSONAL);
        conversation.setTargetId(message.getTargetId());
        conversation.setConversationTitle(titleOf(message.getTargetId()));
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity; CLEAR_TOP brings an existing chat screen forward and removes those above it.
        Intent intent = new Intent(ctx, IMMessageActivity.class).putExtra("conversation", conversation)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Two messages from one sender give the same hash and so the same id, so the second
        // notification replaces the first.
        int id = message.getTargetId().hashCode();
        // Using the id as the request code keeps one PendingIntent per sender, and
        // FLAG_UPDATE_CURRENT refreshes its extras with the newest conversation.
        PendingIntent pi = PendingIntent.getActivity(ctx, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The time shown is the message's send time rather than the posting time, and auto-cancel
        // removes the notification once it is tapped.
        nm.notify(id, new NotificationCompat.Builder(ctx, CHANNEL)
                .setSmallIcon(R.drawable.im_ic_chat)
                .setContentTitle(conversation.getConversationTitle())
                .setContentText(message.getContent())
                .setWhen(message.getSendTime())
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build());
    }

    /** The robot's alias for the current device, else the id. */
    private static String titleOf(String targetId) {
        DeviceBean device = MainApplication.getInstance().getmDeviceBean();
        // Only the device the application currently holds is matched; any other target, or a null
        // or empty alias, falls back to the raw id.
        if (device != null && targetId.equals(device.getDeviceId()) && device.getAlias_name() != null
                && !device.getAlias_name().isEmpty()) {
            return device.getAlias_name();
        }
        return targetId;
    }
}
