package org.fourthline.cling.controlpoint;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for Cling's ActionCallback: one action sent to a device. run() posts it to the service's
 * control URL as a SOAP request (UPnP Device Architecture 1.0, "Control"), reads the output arguments
 * of the answer into the invocation and reports success, or failure with the device's UPnP error or
 * the HTTP status. ControlPoint.execute runs it off the caller's thread.
 */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    @Override
    public void run() {
        // This run() works when called directly, with no control point. Cling's ActionCallback
        // throws an IllegalStateException for a remote service unless it runs through a
        // ControlPoint that set its control point.
        Service service = actionInvocation.getService();
        if (service == null) {
            failure(actionInvocation, null, "Error: the device has no such service");
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) service.getControlURL().openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"" + service.getServiceType() + "#" + actionInvocation.getActionName() + "\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(envelope(service).getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            Document answer = null;
            if (in != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                try (InputStream body = in) {
                    answer = factory.newDocumentBuilder().parse(body);
                } catch (Exception unreadable) {
                    answer = null;
                }
            }
            NodeList response = answer == null ? null : answer.getElementsByTagNameNS("*", actionInvocation.getActionName() + "Response");
            if (status == HttpURLConnection.HTTP_OK && response != null && response.getLength() > 0) {
                NodeList args = response.item(0).getChildNodes();
                for (int i = 0; i < args.getLength(); i++) {
                    Node arg = args.item(i);
                    // Each output gets the element's raw text as a string. Cling converts output
                    // values by the action arguments' declared datatypes.
                    if (arg.getNodeType() == Node.ELEMENT_NODE) actionInvocation.setOutput(arg.getLocalName(), arg.getTextContent());
                }
                success(actionInvocation);
                return;
            }
            String error = answer == null ? null : text(answer, "errorDescription");
            String code = answer == null ? null : text(answer, "errorCode");
            failure(actionInvocation, new UpnpResponse(status, c.getResponseMessage()), error != null
                    ? "Error: " + error + " (" + code + ")" : "Error: HTTP response was: " + status + " " + c.getResponseMessage());
        } catch (Exception e) {
            failure(actionInvocation, null, "Error: " + e);
        }
    }

    private String envelope(Service service) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(actionInvocation.getActionName()).append(" xmlns:u=\"").append(service.getServiceType()).append("\">");
        for (Map.Entry<String, String> arg : actionInvocation.getInput().entrySet()) {
            sb.append('<').append(arg.getKey()).append('>').append(escape(arg.getValue())).append("</").append(arg.getKey()).append('>');
        }
        return sb.append("</u:").append(actionInvocation.getActionName()).append("></s:Body></s:Envelope>").toString();
    }

    /** XML text: metadata (DIDL-Lite) travels escaped inside its argument. */
    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String text(Document doc, String localName) {
        NodeList nodes = doc.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
