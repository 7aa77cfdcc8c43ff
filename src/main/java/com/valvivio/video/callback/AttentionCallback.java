/*
 * Single-method callback that delivers an AttentionEntity to whatever code registered it.
 */
package com.valvivio.video.callback;

import com.valvivio.video.bean.AttentionEntity;

public interface AttentionCallback {
    void accept(AttentionEntity entity);
}
