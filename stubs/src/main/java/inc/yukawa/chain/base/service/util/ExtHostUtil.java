// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.service.util;

import java.net.*;

public final class ExtHostUtil {
    private ExtHostUtil() {
    }

    public static String getExtServiceUrl(final String schemes, final String host, final int port, final String path) {
        String h = host;
        if ("auto".equals(host)) {
            try {
                h = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                h = "localhost";
            }
        }
        return schemes.split(",")[0].trim() + "://" + h + ":" + port + (path != null ? path : "");
    }
}
