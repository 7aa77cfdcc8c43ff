// Stand-in for ConvenientBanner (a banner carousel widget): told which page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
