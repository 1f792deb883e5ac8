package chat;

/**
 * The live-room chat configuration the chat plugin hands out: the chat server's websocket address,
 * the room background and the notice shown at the top of the chat (remote config
 * config.room.config).
 */
public class ChatHelper {
    private final String url;
    private final String imageBg;
    private final String topMsg;

    public ChatHelper(String url, String imageBg, String topMsg) {
        this.url = url;
        this.imageBg = imageBg;
        this.topMsg = topMsg;
    }

    public String getUrl() {
        return url;
    }

    public String getImageBg() {
        return imageBg;
    }

    public String getTopMsg() {
        return topMsg;
    }
}
