package com.mivorio.dev706873.app783471;

import java.net.URLConnection;
import java.nio.charset.Charset;

final class ConnectionCharset {

    /**
     * A content encoding that names a charset first (a compression such as gzip is none), then the
     * charset parameter of the content type, then the default.
     */
    static String getCharset(URLConnection con, String defaultCharset) {
        String charset = defaultCharset;
        if (con != null) {
            charset = con.getContentEncoding();
            if (charset == null || !Charset.isSupported(charset)) {
                // Reset to empty so a content type without a charset parameter falls back to the
                // default.
                charset = "";
                String contentType = con.getContentType();
                if (contentType != null) {
                    String[] params = contentType.split(";");
                    for (String param : params) {
                        param = param.trim();
                        // Lowercase match so "Charset=" and "CHARSET=" are found too.
                        if (param.toLowerCase().startsWith("charset=")) {
                            // Quotes around the value are dropped.
                            charset = param.substring("charset=".length()).replace("\"", "");
                            break;
                        }
                    }
                }
                if (charset == null || "".equals(charset)) {
                    charset = defaultCharset;
                }
            }
        }
        return charset;
    }
}
