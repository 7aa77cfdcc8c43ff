package com.valvivio.video.net;

/** The live room's side of the requests that the dialogs over it make on its behalf. */
public interface NetCallbacks {
}
