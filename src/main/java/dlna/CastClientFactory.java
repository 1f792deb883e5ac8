package dlna;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.item.Item;

import app.log2.Logger;

/**
 * DIDL-Lite metadata for the item handed to a renderer with its address (SetAVTransportURI).
 */
public class CastClientFactory {

    /**
     * The item as a DIDL-Lite document; "" when it cannot be written, so the renderer gets the address
     * without metadata.
     */
    public static String toMetadata(Item item) {
        try {
            return new DIDLParser().generate(new DIDLContent().addItem(item));
        } catch (Exception e) {
            Logger.d("metadata failed: " + e);
            return "";
        }
    }
}
