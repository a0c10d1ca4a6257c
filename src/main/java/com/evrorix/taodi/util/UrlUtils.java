/*
 * Builds absolute server URLs by plain concatenation with no separator added, so the path must
 * start with "/", as in "/web/store.html".
 */
package com.evrorix.taodi.util;

import cn.jiyihezi.evrorix_web.R;

public class UrlUtils {

    /**
     * The server's address, the string setting server_url, joined with the path.
     */
    public static String encodeUrl(String path) {
        return AppInfo.getApplicationContext().getString(R.string.server_url) + path;
    }

}
