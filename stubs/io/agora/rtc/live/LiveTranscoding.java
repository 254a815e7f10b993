// Stand-in for the Agora RTC SDK (io.agora.rtc.live.LiveTranscoding): the CDN mixing layout the app sets.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int audioChannels = 1;
    private final ArrayList<TranscodingUser> users = new ArrayList<>();

    public static class TranscodingUser {
        public int uid;
        public int audioChannel;
        public int zOrder;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public void setUsers(Map<Integer, TranscodingUser> users) {
        setUsers(users.values());
    }

    public void setUsers(Collection<TranscodingUser> users) {
        this.users.clear();
        this.users.addAll(users);
    }
}
