/*
 * Builds the parameters for a "newest" request from the given song's time and uuid. The
 * SongRepository argument is ignored.
 */
package com.evrorix.taodi.store;

import java.util.HashMap;

import com.evrorix.taodi.model.SearchItem;

class NewestParams extends HashMap<String, String> {

    NewestParams(SongRepository s, final SearchItem song) {
        super();
        put("action", "newest");
        put("song_time", song.getQupuTime());
        put("song_uuid", song.getQupuUuid());
    }

}
