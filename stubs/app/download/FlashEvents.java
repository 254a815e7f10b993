// Stand-in for the flash animation player's event types (app.download.FlashEvents): the events the
// player fires to its EventCallback.
package app.download;

public class FlashEvents {

    public enum EventType {
        START, STOP, ONELOOPEND, MARK
    }

    public static class EventData {
        public String mark;

        public EventData(String mark) {
            this.mark = mark;
        }
    }

    public interface EventCallback {
        void onEvent(EventType type, EventData data);
    }
}
