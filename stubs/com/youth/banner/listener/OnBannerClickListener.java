// Stand-in for youth Banner 1.4.x's OnBannerClickListener, written for this app: the position is 1-based.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
