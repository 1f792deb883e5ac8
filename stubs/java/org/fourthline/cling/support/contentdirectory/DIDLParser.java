/*
 * Writes items only; Cling's DIDLParser also parses DIDL-Lite and writes containers, descriptors
 * and further item properties.
 */
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;

/**
 * STAND-IN for Cling's DIDLParser: writes DIDL-Lite, the metadata document renderers take with a
 * media address (ContentDirectory 1.0).
 */
public class DIDLParser {

    public String generate(DIDLContent content) throws Exception {
        StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Item item : content.getItems()) {
            sb.append("<item id=\"").append(text(item.getId())).append("\" parentID=\"").append(text(item.getParentID()))
                    .append("\" restricted=\"1\"><dc:title>").append(text(item.getTitle())).append("</dc:title>");
            if (item.getCreator() != null) sb.append("<dc:creator>").append(text(item.getCreator())).append("</dc:creator>");
            // Unescaped here, unlike Cling, which escapes all text it writes.
            sb.append("<upnp:class>").append(item.getUpnpClass()).append("</upnp:class>");
            for (Res res : item.getResources()) {
                sb.append("<res protocolInfo=\"").append(text(res.getProtocolInfo())).append('"');
                if (res.getSize() != null && res.getSize() > 0) sb.append(" size=\"").append(res.getSize()).append('"');
                sb.append('>').append(text(res.getValue())).append("</res>");
            }
            sb.append("</item>");
        }
        return sb.append("</DIDL-Lite>").toString();
    }

    private static String text(String s) {
        return s == null ? "" : ActionCallback.escape(s);
    }
}
