// Stand-in for the autoscrolltextview library's VerticalTextview (com.paradoxie.autoscrolltextview), written
// for this app: a TextView that shows its texts in turn, each for the still time, fading over the
// animation time.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextView {
    private final List<String> texts = new ArrayList<>();
    private int index = -1;
    private long stillTime = 3000;
    private long animTime = 300;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) return;
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            setAlpha(0f);
            animate().alpha(1f).setDuration(animTime).start();
            if (scrolling) postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        super(context);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        texts.clear();
        texts.addAll(list);
        index = -1;
        removeCallbacks(next);
        next.run();
    }

    /** Size in sp, padding in px, colour as an int. */
    public void setText(float textSize, int padding, int textColor) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setPadding(padding, padding, padding, padding);
        setTextColor(textColor);
        setSingleLine(true);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
    }

    public void startAutoScroll() {
        scrolling = true;
        removeCallbacks(next);
        postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(next);
    }
}
