package player.screen;

import android.util.LruCache;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import app.history.VideoRecord;

import java.util.ArrayList;
import java.util.Objects;

public class UserManager {

    private static volatile UserManager instance;
    /**
     * Each cache keeps at most 20 entries and evicts the least recently used.
     */
    LruCache<String, DramaBean> dramaCache = new LruCache<>(20);

    LruCache<String, ChatRoomProto.ChatRoomVO> chatRoomCache = new LruCache<>(20);

    LruCache<Integer, DramaVideosBean> dramaVideosCache = new LruCache<>(20);

    public ChatRoomProto.ChatRoomVO chatRoom;

    public String currentRoomId = "0";
    public String lastRoomId = null;
    public String currentRoomType = "0";


    public String selectedSource = "0";
    public String selectedEpisode = "0";

    /**
     * The watch-together room being shown: currentRoom as bound from the server, roomInfo the
     * same room as edited locally (RoomNameDialog replaces it after a rename).
     */
    public ChatRoomProto.ChatRoomVO currentRoom;
    public ChatRoomProto.ChatRoomVO roomInfo;

    /** The signed-in user when the room was entered. */
    public UserResp.UserInfo userInfo;

    /** The room's current video, keyed for the recommendation list. */
    public VideoRecord videoInfo;

    // Room entry values passed between the room screens as strings.
    public String roomId = "0";
    public String roomPassword;
    public String roomName;
    public String roomType = "0";
    public String movieId;
    public String cover;

    // 私有构造函数
    private UserManager() {
    }

    public static UserManager getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (UserManager.class) {
                if (Objects.isNull(instance)) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * The "_cache" suffix keeps these apart from putDrama entries in the same cache. For example,
     * id 42 is stored under "42_cache" rather than "42". This always overwrites.
     */
    public synchronized void cacheDrama(int dramaId, DramaBean drama) {
        putDramaByKey(dramaId + "_cache", drama, true);
    }

    public synchronized ChatRoomProto.ChatRoomVO getChatRoom() {
        return chatRoom;
    }

    public synchronized DramaBean getDrama(int dramaId) {
        return getDramaByKey(String.valueOf(dramaId));
    }

    public synchronized DramaBean getDramaByKey(String key) {
        return dramaCache.get(key);
    }

    public boolean isNotCreator() {
        if (chatRoom == null) {
            return true;
        }
        return chatRoom.getCreatorId() != UserProvider.getInstance().getUser().getId();
    }

    public synchronized DramaBean getCachedDrama(int dramaId) {
        return getDramaByKey(dramaId + "_cache");
    }

    public synchronized void putDrama(int dramaId, DramaBean drama, boolean force) {
        putDramaByKey(String.valueOf(dramaId), drama, force);
    }

    /**
     * Without force, an existing entry is kept when the new drama has no video sources or fewer
     * than the existing one. For example, existing 3 and new 2 keeps the old entry, while new 3
     * replaces it. drama must not be null, since LruCache rejects null values.
     */
    public synchronized void putDramaByKey(String key, DramaBean drama, boolean force) {
        if (!force) {
            DramaBean existing = dramaCache.get(key);
            if (existing != null) {
                final ArrayList<VideoSourceData> newSources = drama.getVideoSourceData();
                if (newSources == null || newSources.isEmpty()) return;
                final ArrayList<VideoSourceData> existingSources = existing.getVideoSourceData();
                if (existingSources != null && existingSources.size() > newSources.size()) {
                    return;
                }
            }
        }
        dramaCache.put(key, drama);
    }

    public synchronized void setChatRoom(ChatRoomProto.ChatRoomVO room) {
        currentRoomId = String.valueOf(room.getId());
        this.chatRoom = room;
    }

    /**
     * Binds the room the user has entered: every room view (chatRoom, currentRoom, roomInfo), the
     * ids and the room's video are taken from it. A null room clears nothing.
     */
    public synchronized void setCurrentRoom(ChatRoomProto.ChatRoomVO room) {
        if (room == null) {
            return;
        }
        setChatRoom(room);
        currentRoom = room;
        roomInfo = room;
        roomId = String.valueOf(room.getId());
        roomName = room.getRoomName();
        userInfo = UserProvider.getInstance().getUser();
        VideoRecord video = new VideoRecord();
        video.setVideoId(String.valueOf(room.getVideoId()));
        videoInfo = video;
    }

    public synchronized ChatRoomProto.ChatRoomVO getCurrentRoom() {
        return currentRoom;
    }

    /**
     * The room as last edited, falling back to the bound room.
     */
    public synchronized ChatRoomProto.ChatRoomVO getRoomInfo() {
        return roomInfo != null ? roomInfo : currentRoom;
    }

    /**
     * True when the signed-in user created the current room. Without a room nobody is owner.
     */
    public boolean isOwner() {
        ChatRoomProto.ChatRoomVO room = getRoomInfo();
        if (room == null) {
            return false;
        }
        return room.getCreatorId() == UserProvider.getInstance().getUser().getUserId();
    }

    public boolean isNotOwner() {
        return !isOwner();
    }

    /**
     * A viewer who follows the owner's playback; also true before a room is bound.
     */
    public boolean isAudience() {
        return !isOwner();
    }

    public synchronized void cacheDrama(int dramaId, DramaBean drama, boolean force) {
        putDramaByKey(dramaId + "_cache", drama, force);
    }

    public synchronized void saveDrama(int dramaId, DramaBean drama, boolean force) {
        putDrama(dramaId, drama, force);
    }

}
