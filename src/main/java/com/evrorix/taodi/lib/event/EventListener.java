package com.evrorix.taodi.lib.event;

import android.os.Bundle;

/**
 * Handles each event sent on EventBus. The type tells events apart and the bundle carries their
 * data.
 */
public interface EventListener {

    void handleEvent(String type, Bundle bundle);

}
