/*
 * Turns a broadcast intent into a high-priority notification. onReceive reads the title, message
 * and id extras, using fixed Arabic defaults when the texts are missing. It then passes them to
 * showNotification, which makes sure the channel exists before posting.
 */
package com.example.omando

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra("title") ?: "تذكير من أوماندو"
        val message = intent.getStringExtra("message") ?: "لديك ملاحظة مجدولة الآن"
        // A missing id falls back to 0, so every such broadcast replaces the same notification
        // instead of adding another.
        val notificationId = intent.getIntExtra("notificationId", 0)

        showNotification(context, title, message, notificationId)
    }

    private fun showNotification(context: Context, title: String, message: String, notificationId: Int) {
        val channelId = "omando_notes_channel"
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // إعداد قناة الإشعارات لأندرويد 8 وما بعده
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every notification; creating a channel whose id already exists does
            // not reset settings the user has changed.
            val channel = NotificationChannel(
                channelId,
                "ملاحظات أوماندو",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "قناة لتنبيهات الملاحظات المجدولة"
            }
            notificationManager.createNotificationChannel(channel)
        }

        // بناء الإشعار
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        // Posting with an id already on screen replaces that notification, and setAutoCancel
        // removes it once the user taps it.
        notificationManager.notify(notificationId, notification)
    }
}
