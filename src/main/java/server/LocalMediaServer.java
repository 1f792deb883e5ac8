package server;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.galvivo.cast.CastProvider;
import com.galvivo.cast.dms.AudioResourceServlet;
import com.galvivo.cast.dms.VideoResourceServlet;
import com.galvivo.plugin.provider.ICastProvider;

import java.io.File;
import java.net.InetSocketAddress;

import app.di.PluginManager;
import app.url.NetUtils;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

/**
 * The local media server (DMS) that renderers fetch the device's own files from: an HTTP server
 * (Jetty) with the video servlet under /video/ and the audio servlet under /audio/, each taking a
 * MediaStore id as the file name ("/video/12.mp4"), and the UPnP device that stands for it in the
 * registry. It listens on the cast plugin's port (9001 plus the package-name hash, set at start) at
 * the device's Wi-Fi address, the one a TV on the same network reaches.
 */
public class LocalMediaServer {
    private final LocalDevice device;
    private final Server server;

    /**
     * Starts the HTTP server; throws when its port is taken or there is no cast plugin.
     */
    public LocalMediaServer(Context context) throws Exception {
        server = new Server(new InetSocketAddress(getHostAddress(context), getPort()));
        ServletContextHandler handler = new ServletContextHandler();
        handler.setContextPath("/");
        handler.addServlet(VideoResourceServlet.class, "/video/*");
        handler.addServlet(AudioResourceServlet.class, "/audio/*");
        server.setHandler(handler);
        server.start();
        device = new LocalDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier("LocalMediaServer")),
                new UDADeviceType("MediaServer", 1), new DeviceDetails(Build.MODEL + " MediaServer"));
    }

    public LocalDevice getDevice() {
        return device;
    }

    /**
     * The address of a local video file on this server. The file gets a MediaStore entry when it has
     * none (a download is not scanned); null when MediaStore takes none.
     */
    public static String getVideoUrl(Context context, String path) {
        if (path.startsWith("file://")) path = Uri.parse(path).getPath();
        ContentResolver resolver = context.getContentResolver();
        long id = -1;
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) id = cursor.getLong(0);
            cursor.close();
        }
        if (id < 0) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            values.put(MediaStore.Video.Media.TITLE, new File(path).getName());
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return null;
            id = ContentUris.parseId(uri);
        }
        String name = new File(path).getName();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        return "http://" + getHostAddress(context) + ":" + getPort() + "/video/" + id + extension;
    }

    /**
     * The Wi-Fi address; without Wi-Fi the first other address of the device, else loopback.
     */
    private static String getHostAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) return Formatter.formatIpAddress(ip);
        String address = NetUtils.getLocalIp(true);
        return address.isEmpty() ? "127.0.0.1" : address;
    }

    private static int getPort() {
        return ((CastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class)).getPort();
    }
}
