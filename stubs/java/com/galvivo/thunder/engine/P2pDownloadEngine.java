package com.galvivo.thunder.engine;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the native P2P download SDK that the thunder plugin (com.galvivo.thunder.ThunderProvider)
 * drives; no registry serves it. What a machine without peers can do, it does for real: http(s)
 * links and thunder:// links (the base64 of "AA" + url + "ZZ") are downloaded into the save folder;
 * a .torrent file's file list is read (bencode). Magnet, ed2k and torrent tasks are taken, listed and
 * stopped, and stay waiting for peers, since there are none here. Tasks live while the process does.
 */
public class P2pDownloadEngine {

    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    /** One task: its link, the file it writes (or the torrent it reads), sizes in bytes. */
    public static class Task {
        public final long id;
        public final String url;
        public String name;
        public String filePath;
        public volatile int state = STATE_WAITING;
        public volatile long totalBytes;
        public volatile long downloadedBytes;
        public volatile long speed;
        public volatile String error;
        volatile boolean stopped;

        Task(long id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    /** One file listed in a torrent. */
    public static class TorrentFile {
        public final int index;
        public final String path;
        public final long length;

        TorrentFile(int index, String path, long length) {
            this.index = index;
            this.path = path;
            this.length = length;
        }
    }

    private static final P2pDownloadEngine INSTANCE = new P2pDownloadEngine();

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private long nextId = 1;

    public static P2pDownloadEngine getInstance() {
        return INSTANCE;
    }

    /** The http(s) address a thunder:// link stands for; other links come back as they are. */
    public static String decodeThunderUrl(String url) {
        if (url == null || !url.startsWith("thunder://")) {
            return url;
        }
        String text = new String(Base64.decode(url.substring("thunder://".length()), Base64.DEFAULT), StandardCharsets.UTF_8);
        if (text.startsWith("AA") && text.endsWith("ZZ")) {
            text = text.substring(2, text.length() - 2);
        }
        return text;
    }

    /**
     * Starts a task for the link, saved in saveDir (as fileName, or the link's own name). http(s)
     * and thunder:// links download now; a .torrent path or magnet/ed2k link waits for peers.
     */
    public synchronized long addTask(String url, String saveDir, String fileName) {
        Task task = new Task(nextId++, url);
        tasks.put(task.id, task);
        String address = decodeThunderUrl(url);
        task.name = fileName != null && !fileName.isEmpty() ? fileName : nameOf(address);
        new File(saveDir).mkdirs();
        if (address.startsWith("http://") || address.startsWith("https://")) {
            task.filePath = new File(saveDir, task.name).getPath();
            startHttp(task, address);
        } else if (url.endsWith(".torrent") && new File(url).isFile()) {
            task.filePath = url;
            try {
                if (fileName == null || fileName.isEmpty()) {
                    task.name = readTorrentName(url);
                }
                for (TorrentFile f : readTorrent(url)) {
                    task.totalBytes += f.length;
                }
            } catch (IOException e) {
                task.state = STATE_FAILED;
                task.error = e.getMessage();
            }
        } else if (url.startsWith("magnet:?") || url.startsWith("ed2k://")) {
            task.filePath = new File(saveDir, task.name).getPath();
            if (url.startsWith("ed2k://")) {
                String[] parts = url.split("\\|");
                task.totalBytes = parts.length > 3 ? parseLong(parts[3]) : 0;
            }
        } else {
            task.state = STATE_FAILED;
            task.error = "unsupported link";
        }
        return task.id;
    }

    /** Resumes a stopped task; a waiting (peer) task goes on waiting. */
    public synchronized void resumeTask(long id) {
        Task task = tasks.get(id);
        if (task == null || task.state == STATE_DONE || task.state == STATE_RUNNING) {
            return;
        }
        String address = decodeThunderUrl(task.url);
        if (address.startsWith("http://") || address.startsWith("https://")) {
            startHttp(task, address);
        }
    }

    public synchronized void stopTask(long id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.stopped = true;
            if (task.state == STATE_RUNNING) {
                task.state = STATE_WAITING;
            }
        }
    }

    /** Forgets the task; its file stays when keepFile, else it is deleted. */
    public synchronized void removeTask(long id, boolean keepFile) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.stopped = true;
            if (!keepFile && task.filePath != null && !task.url.equals(task.filePath)) {
                new File(task.filePath).delete();
            }
        }
    }

    public synchronized Task getTask(long id) {
        return tasks.get(id);
    }

    public synchronized List<Task> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    private void startHttp(Task task, String address) {
        task.stopped = false;
        task.state = STATE_RUNNING;
        task.error = null;
        Thread thread = new Thread(() -> download(task, address), "p2p-task-" + task.id);
        thread.setDaemon(true);
        thread.start();
    }

    private void download(Task task, String address) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                throw new IOException("http " + conn.getResponseCode());
            }
            task.totalBytes = conn.getContentLengthLong();
            task.downloadedBytes = 0;
            long started = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.filePath)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.stopped) {
                        return;
                    }
                    out.write(buf, 0, n);
                    task.downloadedBytes += n;
                    task.speed = task.downloadedBytes * 1000 / Math.max(1, System.currentTimeMillis() - started);
                }
            }
            if (task.totalBytes <= 0) {
                task.totalBytes = task.downloadedBytes;
            }
            task.state = STATE_DONE;
        } catch (IOException e) {
            task.state = STATE_FAILED;
            task.error = e.getMessage();
        }
    }

    /** The files a .torrent lists (info.files, or info.name alone for a one-file torrent). */
    @SuppressWarnings("unchecked")
    public static List<TorrentFile> readTorrent(String path) throws IOException {
        Object doc = new Bencode(Files.readAllBytes(new File(path).toPath())).read();
        if (!(doc instanceof Map) || !(((Map<String, Object>) doc).get("info") instanceof Map)) {
            throw new IOException("not a torrent: " + path);
        }
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) doc).get("info");
        List<TorrentFile> files = new ArrayList<>();
        Object list = info.get("files");
        if (list instanceof List) {
            int index = 0;
            for (Object o : (List<Object>) list) {
                Map<String, Object> f = (Map<String, Object>) o;
                StringBuilder name = new StringBuilder();
                for (Object part : (List<Object>) f.get("path")) {
                    name.append(name.length() > 0 ? "/" : "").append(text(part));
                }
                files.add(new TorrentFile(index++, name.toString(), (Long) f.get("length")));
            }
        } else {
            files.add(new TorrentFile(0, text(info.get("name")), (Long) info.get("length")));
        }
        return files;
    }

    /** The name a torrent gives its content (info.name). */
    @SuppressWarnings("unchecked")
    public static String readTorrentName(String path) throws IOException {
        Object doc = new Bencode(Files.readAllBytes(new File(path).toPath())).read();
        if (!(doc instanceof Map) || !(((Map<String, Object>) doc).get("info") instanceof Map)) {
            throw new IOException("not a torrent: " + path);
        }
        return text(((Map<String, Object>) ((Map<String, Object>) doc).get("info")).get("name"));
    }

    private static String text(Object bytes) {
        return new String((byte[]) bytes, StandardCharsets.UTF_8);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A file name for the link: dn= of a magnet, the name field of ed2k, else the path's last part. */
    static String nameOf(String url) {
        try {
            if (url.startsWith("magnet:?")) {
                for (String p : url.substring(8).split("&")) {
                    if (p.startsWith("dn=")) {
                        return URLDecoder.decode(p.substring(3), "UTF-8");
                    }
                }
                return "magnet";
            }
            if (url.startsWith("ed2k://")) {
                String[] parts = url.split("\\|");
                return parts.length > 2 ? URLDecoder.decode(parts[2], "UTF-8") : "ed2k";
            }
        } catch (Exception ignored) {
        }
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    /** Bencode reader: integers (Long), strings (byte[]), lists and dictionaries (String keys). */
    static class Bencode {
        private final byte[] data;
        private int pos;

        Bencode(byte[] data) {
            this.data = data;
        }

        /** The whole document; a cut or malformed one is an IOException. */
        Object read() throws IOException {
            try {
                return next();
            } catch (RuntimeException e) {
                throw new IOException("bencode: malformed", e);
            }
        }

        private Object next() throws IOException {
            if (pos >= data.length) {
                throw new IOException("bencode: unexpected end");
            }
            byte b = data[pos];
            if (b == 'i') {
                pos++;
                return Long.parseLong(until('e'));
            }
            if (b == 'l') {
                pos++;
                List<Object> list = new ArrayList<>();
                while (data[pos] != 'e') {
                    list.add(next());
                }
                pos++;
                return list;
            }
            if (b == 'd') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                while (data[pos] != 'e') {
                    map.put(new String((byte[]) next(), StandardCharsets.UTF_8), next());
                }
                pos++;
                return map;
            }
            if (b >= '0' && b <= '9') {
                int len = Integer.parseInt(until(':'));
                if (len < 0 || pos + len > data.length) {
                    throw new IOException("bencode: bad string length");
                }
                byte[] s = new byte[len];
                System.arraycopy(data, pos, s, 0, len);
                pos += len;
                return s;
            }
            throw new IOException("bencode: unexpected byte " + b + " at " + pos);
        }

        private String until(char end) throws IOException {
            int start = pos;
            while (pos < data.length && data[pos] != end) {
                pos++;
            }
            if (pos >= data.length) {
                throw new IOException("bencode: unexpected end");
            }
            return new String(data, start, pos++ - start, StandardCharsets.US_ASCII);
        }
    }
}
