package org.fourthline.cling.controlpoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.RegistryImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for Cling's control point (the DLNA library is not served).
 * <p>
 * search() sends an SSDP M-SEARCH (ST ssdp:all, MX 3) and, for MX+1 seconds, takes each answer's
 * LOCATION, reads that device description (friendlyName, manufacturer, modelName, UDN, and the
 * serviceType and controlURL of each service, embedded devices' services counted as the root
 * device's) and adds the device to the registry. By default the search goes to the SSDP multicast
 * group 239.255.255.250:1900. When the system property {@code cling.search.targets} names
 * host:port pairs (comma-separated), it goes to those by unicast instead (UDA 1.1 unicast M-SEARCH):
 * tests point it at a renderer stand-in on 127.0.0.1, so a search reaches it without multicast and
 * without depending on other processes of the machine.
 * <p>
 * execute() runs actions (ActionCallback, SOAP) one at a time in the order they are given, on a
 * thread of its own, so an action sent after another reaches the device after it.
 */
public class ControlPointImpl implements ControlPoint {
    public static final String TARGETS_PROPERTY = "cling.search.targets";
    private static final int MX = 3;
    private static final Logger log = Logger.getLogger(ControlPointImpl.class.getName());

    private final RegistryImpl registry;
    private final ExecutorService actions = Executors.newSingleThreadExecutor(daemon("cling-action"));
    private final ExecutorService searches = Executors.newCachedThreadPool(daemon("cling-search"));

    public ControlPointImpl(RegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public void search() {
        searches.execute(new Runnable() {
            @Override
            public void run() {
                searchNow();
            }
        });
    }

    @Override
    public Future execute(ActionCallback callback) {
        return actions.submit(callback);
    }

    public void shutdown() {
        actions.shutdownNow();
        searches.shutdownNow();
    }

    private void searchNow() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(250);
            for (InetSocketAddress target : targets()) {
                byte[] message = ("M-SEARCH * HTTP/1.1\r\nHOST: " + target.getHostString() + ":" + target.getPort()
                        + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + MX + "\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(message, message.length, target));
            }
            Set<String> locations = new HashSet<>();
            long end = System.currentTimeMillis() + (MX + 1) * 1000L;
            byte[] buffer = new byte[4096];
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException | java.net.PortUnreachableException nothingYet) {
                    continue;
                }
                String location = header(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), "LOCATION");
                if (location == null || !locations.add(location)) continue;
                try {
                    registry.addDevice(describe(new URL(location)));
                } catch (Exception e) {
                    log.warning("no device description at " + location + ": " + e);
                }
            }
        } catch (IOException e) {
            log.warning("search failed: " + e);
        }
    }

    private static List<InetSocketAddress> targets() {
        List<InetSocketAddress> targets = new ArrayList<>();
        String named = System.getProperty(TARGETS_PROPERTY);
        if (named == null || named.trim().isEmpty()) {
            targets.add(new InetSocketAddress("239.255.255.250", 1900));
            return targets;
        }
        for (String hostPort : named.split(",")) {
            int colon = hostPort.lastIndexOf(':');
            targets.add(new InetSocketAddress(hostPort.substring(0, colon).trim(), Integer.parseInt(hostPort.substring(colon + 1).trim())));
        }
        return targets;
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    private static RemoteDevice describe(URL location) throws Exception {
        HttpURLConnection c = (HttpURLConnection) location.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        Element root;
        try (InputStream in = c.getInputStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        String base = text(root, "URLBase");
        URL baseUrl = base == null || base.isEmpty() ? location : new URL(base);
        List<Service> services = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName("service");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element service = (Element) nodes.item(i);
            ServiceType type = ServiceType.valueOf(text(service, "serviceType"));
            String control = text(service, "controlURL");
            if (type != null && control != null) services.add(new Service(type, new URL(baseUrl, control)));
        }
        String udn = text(root, "UDN");
        return new RemoteDevice(new DeviceIdentity(new UDN(udn != null ? udn : location.toString())), new DeviceType(text(root, "deviceType")),
                new DeviceDetails(text(root, "friendlyName"), text(root, "manufacturer"), text(root, "modelName")), services);
    }

    /** The first element of that name under parent, in document order (the root device's before embedded ones). */
    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
