/*
 * Returns a per-install client id. The first call with nothing stored generates a Base62 key and
 * saves it to ConfigStore, so later calls return that same value.
 */
package com.evrorix.taodi.store;

import com.evrorix.taodi.util.Base62;
import com.evrorix.taodi.util.StringUtils;

public class ClientIdentity {

    public static String getClientUuid() {
        String qupuUuid = ConfigStore.getConfig("client_uuid", null);
        if (StringUtils.isEmpty(qupuUuid)) {
            qupuUuid = Base62.generateKey();
            ConfigStore.setConfig("client_uuid", qupuUuid);
        }
        return qupuUuid;
    }

}
