/*
 * Holds per-slot OpenGL setup for beauty rendering: a list of two maps, each holding a program id
 * and the attribute and uniform locations that go with it.
 */
package com.valvivio.video.live.st.beauty.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeautyFilterParams {

    //记录美颜渲染的 program 和各属性位置
    List<HashMap<String, Integer>> sPropertiesMap = new ArrayList<HashMap<String, Integer>>(2) {{
        // Both slots start with program 0 and every location at -1, so a caller can tell which
        // ones have not been looked up yet.
        for (int i = 0; i < 2; i++) {
            HashMap<String, Integer> property = new HashMap<>();
            property.put("program", 0);
            property.put("position", -1);
            property.put("inputImageTexture", -1);
            property.put("inputTextureCoordinate", -1);
            add(property);
        }
    }};
}
