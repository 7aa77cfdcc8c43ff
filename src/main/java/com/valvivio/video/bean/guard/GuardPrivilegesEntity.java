package com.valvivio.video.bean.guard;

import java.util.List;
import java.util.Map;

/**
 * The guard privileges: the guard level each one needs, by its key, and the intro.
 */
public class GuardPrivilegesEntity {
    private Map<String, Integer> levels;
    private List<Content> intro;

    public Map<String, Integer> getLevels() {
        return levels;
    }

    public List<Content> getIntro() {
        return intro;
    }
}
