package com.gallarex.photo.effect.video.animation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's Button, used in layouts under this name.
 */
public class ThemeButton extends AppCompatButton {

    /**
     * With only this constructor, the button is made from layout XML, not from a Context alone.
     */
    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
