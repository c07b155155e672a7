/*
 * Holds the IAP product list as a map of product id to name, description and price. The single
 * instance is built by the first getInstance call, which fills the map from the iap_info.xml
 * asset. Later lists go through update, which merges entries into the same map. A concurrent map
 * is used so lookups can run while an update is in progress.
 */
package wj.utils;

import android.content.Context;
import android.util.Xml;

import com.fenvabex.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IAP product list: read from assets/iap_info.xml, entries replaced by the server's list
 * (WJUtils.syncIapInfoFormServer).
 */
public class XmlUtils {
    /**
     * Asset read once by the constructor; if it is missing or malformed, the error is logged and
     * the map stays empty.
     */
    private static final String ASSET = "iap_info.xml";
    private static XmlUtils instance;
    /**
     * Keyed by each entry's id attribute; a later entry with an id already present replaces the
     * earlier one.
     */
    private final Map<String, IapInfo> iaps = new ConcurrentHashMap<String, IapInfo>();

    /**
     * Any read or parse failure is caught here, so construction never throws, and getIapInfoByPID
     * then returns null for every id.
     */
    private XmlUtils(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            update(in);
        } catch (IOException | XmlPullParserException e) {
            LogUtils.E("read " + ASSET + " failed. " + e);
        }
    }

    /**
     * Only the first caller's Context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized XmlUtils getInstance(Context context) {
        if (instance == null) instance = new XmlUtils(context);
        return instance;
    }

    /**
     * Returns null for an id that no list has supplied.
     */
    public IapInfo getIapInfoByPID(String productId) {
        return iaps.get(productId);
    }

    /** Parses `<iaps><iap id name description price/>…</iaps>` and replaces the entries with the same ids. */
    void update(InputStream in) throws IOException, XmlPullParserException {
        // Entries are gathered into a local map and merged only after the whole stream has parsed.
        // A parse error midway therefore leaves the existing entries untouched. Ids missing from
        // the new stream keep their old entry.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Map<String, IapInfo> parsed = new HashMap<String, IapInfo>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "iap".equals(parser.getName())) {
                // getAttributeValue returns null for a missing attribute, so name, description or
                // price may be null.
                IapInfo info = new IapInfo(parser.getAttributeValue(null, "id"),
                        parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "description"),
                        parser.getAttributeValue(null, "price"));
                parsed.put(info.productID, info);
            }
        }
        iaps.putAll(parsed);
    }

    /**
     * Immutable value holding one product's four attributes exactly as the XML gave them, so the
     * price is a string.
     */
    public static class IapInfo {
        private final String productID;
        private final String productName;
        private final String productDescription;
        private final String productPrice;

        IapInfo(String productID, String productName, String productDescription, String productPrice) {
            this.productID = productID;
            this.productName = productName;
            this.productDescription = productDescription;
            this.productPrice = productPrice;
        }

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductPrice() {
            return productPrice;
        }
    }
}
