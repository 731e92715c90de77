/*
 * Background job that takes a message from its intent and, when the message ends with a space and
 * the flag extra is true, broadcasts the last word to this app's own package together with the
 * message index. On Android O and later it runs as a foreground service while it works and drops
 * the notification at the end.
 */
package com.alvabex.news.community.question;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alvabex.news.utils.NotificationUtils;

public class LinkParsingService extends IntentService {
    public LinkParsingService() {
        super("test-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(4, NotificationUtils.getNotification(this));
        }
        int messageIndex = intent.getIntExtra("intg", 0);
        boolean endWithOriginalLink = intent.getBooleanExtra("doc", false);
        String messageWithoutLink = intent.getStringExtra("imsg");
        if (messageWithoutLink != null) {
            String oLink;
            int lastCharIndex = messageWithoutLink.toString().lastIndexOf(' ');

            // Example: "see abc.de " has length 11 with its last space at 10; the first loop stops
            // at 9 with spaceBefore 10, and the second finds the space at 3 and moves to 4, giving
            // substring(4, 10) = "abc.de".
            if (lastCharIndex == (messageWithoutLink.length() - 1) && endWithOriginalLink) {
                int lastIndex = messageWithoutLink.length();
                int spaceBefore = messageWithoutLink.length();
                // skip the trailing spaces
                while (lastIndex > 0) {
                    lastIndex--;
                    if (messageWithoutLink.charAt(lastIndex) != ' ')
                        break;
                    spaceBefore = lastIndex;
                }
                // find the space in front of the last word
                while (lastIndex > 0) {
                    lastIndex--;
                    if (messageWithoutLink.charAt(lastIndex) == ' ') {
                        lastIndex++;
                        break;
                    }
                }
                oLink = messageWithoutLink.substring(lastIndex, spaceBefore);
                Intent ogIntent = new Intent("msg");
                ogIntent.setPackage(getPackageName());
                ogIntent.putExtra("omsg", oLink);
                ogIntent.putExtra("omtg", messageIndex);
                sendBroadcast(ogIntent);
            }
        }
        stopForeground(true);
    }
}
