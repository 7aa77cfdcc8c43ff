package com.valvivio.video.live.model;

/**
 * A message of the live room shown in MessageAdapter's list as a live row.
 */
public class LiveMessageEntity {
}
