package com.mivorio.dev706873.app783471;

import java.net.URLConnection;

final class ConnectionCharset {

    /**
     * Content encoding first, then the charset parameter of the content type, then the default.
     */
    static String getCharset(URLConnection con, String defaultCharset) {
        String charset = defaultCharset;
        if (con != null) {
            charset = con.getContentEncoding();
            if (charset == null) {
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
                            // Quotes around the value are kept.
                            charset = param.substring("charset=".length());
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
