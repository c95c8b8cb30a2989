/*
 * The immutable event that MessageCounter posts after it stores a count.
 */
package app.core.mobile.message.event;

public class UnreadMessageEvent {
    private final int unreadCount;

    public UnreadMessageEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
