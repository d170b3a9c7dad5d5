package com.gallarex.photo.effect.video.animation.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value the way the app's server expects it: the UTF-8 bytes of the text, sent as
 * Base64. Unboxing turns such a string back into the bytes.
 */
public class Boxing {

    public byte[] encrypt(String text) {
        // Only the UTF-8 bytes; encode turns them into Base64 text.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encode(byte[] data) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
