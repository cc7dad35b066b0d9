package app.event;

/** Posted on the event bus once the permissions asked for by the permission dialog are granted. */
public class PermissionDoneEvent {
}
