package com.valvivio.video.bean.guard;

import java.util.List;

/** A titled text in sections, as the rules pages get it. */
public class GuardianlevelDesc {
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
