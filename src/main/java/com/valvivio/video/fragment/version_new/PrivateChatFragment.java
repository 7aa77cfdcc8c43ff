package com.valvivio.video.fragment.version_new;

import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;

/**
 * The private-chat tab of the Messages page: the users open to one-to-one calls.
 */
public class PrivateChatFragment extends NewPrivateChatFragmet {
}
