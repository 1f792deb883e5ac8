/*
 * Keeps chat listeners per room by weak reference and passes room events on to them. Each entry
 * pairs a room id with a weak reference to the listener and with the listener's hash taken at
 * registration. Lookups and removals match on that stored hash, not on identity. The mutating
 * methods hold both the registry lock and the list lock, and they first prune entries whose
 * listener was collected. The notify methods take a snapshot of a room's live listeners under the
 * list lock, then apply a RoomAction to each one outside the lock. One shared instance comes from
 * getInstance.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import chat.ChatListener;
import chat.ChatMessage;

public class CallbackRegistry {

    private static CallbackRegistry instance;
    /**
     * One room may appear in many entries, one per listener; the mutating methods below hold this
     * list's monitor while changing it.
     */
    private List<Entry> entries = new ArrayList<>();

    /**
     * Returns the live listener of the first entry whose stored hash equals the callback's current
     * hashCode. A match whose listener has been collected returns null, the same as no match. It
     * is called only from addCallback, under the list lock.
     */
    private ChatListener findEntry(ChatListener callback) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.callbackRef != null &&
                    entry.callbackHash == callback.hashCode()) {
                return entry.callbackRef.get();
            }
        }
        return null;
    }

    /**
     * Copies strong references to the room's still-live listeners under the list lock. The caller
     * can then call them without holding the lock, and they cannot be collected during dispatch.
     */
    private List<ChatListener> listByRoom(int roomId) {
        List<ChatListener> ret = new ArrayList<>();
        synchronized (entries) {
            for (Entry entry : entries) {
                if (entry.roomId != roomId)
                    continue;
                ChatListener listener = entry.callbackRef == null ? null : entry.callbackRef.get();
                if (listener == null)
                    continue;
                ret.add(listener);
            }
        }
        return ret;
    }

    public interface RoomAction {
        void apply(ChatListener listener);
    }

    /**
     * Runs the action on each listener on the caller's thread. Because the loop walks a copy, a
     * listener that adds or removes callbacks during the call does not change the loop. An
     * exception from one listener stops the rest.
     */
    private List<ChatListener> dispatchToRoom(int roomId, RoomAction action) {
        List<ChatListener> list = listByRoom(roomId);

        for (int i = 0; i < list.size(); i++) {
            ChatListener l = list.get(i);
            action.apply(l);
        }
        return list;
    }

    private Entry newEntry(int roomId, ChatListener callback) {
        Entry entry = new Entry(roomId, new WeakReference<>(callback));
        return entry;
    }

    public class Entry {
        public int roomId;
        public WeakReference<ChatListener> callbackRef;
        public int callbackHash;

        public Entry(int roomId, WeakReference<ChatListener> callbackRef) {
            this.roomId = roomId;
            this.callbackRef = callbackRef;
            // The hash is taken once here, while the referent is certainly live (newEntry wraps a
            // live callback), because the weak reference may be cleared later.
            this.callbackHash = callbackRef.get().hashCode();
        }
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Reaches listeners through onJoinFailed; ChatClient uses it when a join request fails.
     */
    public void notifyMessageError(final int roomId, final ChatMessage data, final MessageException e) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onJoinFailed(data, e);
            }
        });
    }

    /**
     * Takes no lock itself; addCallback, removeCallback and removeRoom call it while holding the
     * list lock.
     */
    public void removeCleared() {
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            if (entry.callbackRef == null ||
                    entry.callbackRef.get() == null) {
                it.remove();
            }
        }
    }

    public void notifyRoomError(int roomId, final MessageException e) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onException(e);
            }
        });
    }

    public void notifyRoomConnected(int roomId) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onStart();
            }
        });
    }

    public void notifyRoomMessage(int roomId, final ChatMessage message) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onMessageReceived(message);
            }
        });
    }

    public void notifyRoomEvent(int roomId, final ChatMessage message) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onMessageEvent(message);
            }
        });
    }

    /**
     * Reaches listeners through onMessageSent; ChatClient calls it with a locally sent message
     * before the socket send.
     */
    public void notifyRoomUpdate(int roomId, final ChatMessage message) {
        dispatchToRoom(roomId, new RoomAction() {
            @Override
            public void apply(ChatListener l) {
                l.onMessageSent(message);
            }
        });
    }

    /**
     * Locks both the registry and the list; the notify methods copy the list under the list
     * lock.
     */
    public synchronized void removeRoom(int roomId) {
        synchronized (entries) {
            removeCleared();
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (entry.roomId != roomId) continue;
                it.remove();
            }
        }
    }

    public synchronized void addCallback(int roomId, ChatListener callback) {
        synchronized (entries) {
            removeCleared();
            // A callback whose hash is already present, under any room, is not added again, so it
            // stays registered for its first room only.
            ChatListener found = findEntry(callback);
            if (found == null) {
                Entry newEntry = newEntry(roomId, callback);
                entries.add(newEntry);
            }
        }
    }

    public synchronized void removeCallback(ChatListener callback) {
        synchronized (entries) {
            removeCleared();
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                // Matching is by stored hash, so every entry with an equal hash is removed, across
                // all rooms.
                if (entry.callbackHash != callback.hashCode()) continue;
                it.remove();
            }
        }
    }
}
