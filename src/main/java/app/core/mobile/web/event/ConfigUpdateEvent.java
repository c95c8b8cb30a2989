package app.core.mobile.web.event;

/** Posted after the AppConfig flags change. */
public class ConfigUpdateEvent {
}
