package com.gallarex.photo.effect.video.animation.util;

import android.util.Base64;

/**
 * Reads a server answer encoded as Boxing does: Base64 back to the UTF-8 bytes of the text.
 */
public class Unboxing {

    public byte[] decode(String text) {
        // DEFAULT also reads text with line breaks; malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
