/*
 * An immutable event holding an int type that subscribers check.
 */
package app.core.mobile.home.event;

public class ScrollTopEvent {
    private final int type;

    public ScrollTopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
