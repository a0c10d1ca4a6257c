/*
 * Keeps one process-wide list of listeners and calls each with every event, in the order they were
 * added. There is no filtering by type, so each listener checks the type itself.
 */
package com.evrorix.taodi.lib.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one bus: an event goes to every listener added, on the sender's thread.
 */
public class EventBus {

    private static EventBus instance = null;

    private final List<EventListener> listeners = new ArrayList<>();

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        // Adding a listener twice is ignored, so it receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        // A listener stays registered until removed here, since the bus holds it in its list.
        listeners.remove(listener);
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners while it handles the event.
     */
    public void sendEvent(String type, Bundle bundle) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.handleEvent(type, bundle);
        }
    }

}
