// Stand-in for ConvenientBanner (a banner carousel widget): makes the holder of each page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
