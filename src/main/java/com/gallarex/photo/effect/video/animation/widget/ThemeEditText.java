package com.gallarex.photo.effect.video.animation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's EditText, used in layouts under this name.
 */
public class ThemeEditText extends AppCompatEditText {

    /**
     * With only this constructor, the field is made from layout XML, not from a Context alone.
     */
    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
