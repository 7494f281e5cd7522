// Stand-in for HandyGridView's item-moved interface (com.huxq17.handygridview), written for this app: an
// adapter that implements it is told when the user drags an item from one position to another.
package com.huxq17.handygridview.listener;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);
}
