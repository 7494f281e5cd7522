// Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv), written for this app: the buttons every row offers.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final boolean wannaOver;
    final boolean wannaTransparentWhileDragging;
    final List<MenuItem> items = new ArrayList<>();

    public Menu(boolean wannaOver, boolean wannaTransparentWhileDragging) {
        this.wannaOver = wannaOver;
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
