/*
 * Persists the unread message count in private shared preferences, so it outlives the events that
 * announce it.
 */
package app.core.mobile.message.counter;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import app.core.mobile.message.event.UnreadMessageEvent;

public class MessageCounter {
    private final SharedPreferences preferences;

    public MessageCounter(Context context) {
        preferences = context.getSharedPreferences("message_counter", Context.MODE_PRIVATE);
    }

    public int getUnreadCount() {
        // Returns 0 until a count has been stored.
        return preferences.getInt("unread_count", 0);
    }

    /** The chat side's entry: stores the new count and tells the subscribers. */
    public void setUnreadCount(int count) {
        // apply updates the in-memory preferences at once and writes to disk later, so
        // getUnreadCount already sees the new count when the event goes out.
        preferences.edit().putInt("unread_count", count).apply();
        EventBus.getDefault().post(new UnreadMessageEvent(count));
    }
}
