package com.valvivio.video.activity_new.activity.message;

import com.meiqia.meiqiasdk.c.b;

/**
 * The activity callbacks handed to the customer service chat.
 */
public class MeiQiaCallback implements b {
}
