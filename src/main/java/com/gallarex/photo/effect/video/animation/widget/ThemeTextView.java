package com.gallarex.photo.effect.video.animation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView, used in layouts under this name.
 */
public class ThemeTextView extends AppCompatTextView {

    /**
     * With only this constructor, the text is made from layout XML, not from a Context alone.
     */
    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
