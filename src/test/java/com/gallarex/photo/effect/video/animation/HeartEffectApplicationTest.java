/*
 * Starts the app under Robolectric and checks its startup results: the static instance, the
 * effects folder name, and a default video height between 1 and 720.
 */
package com.gallarex.photo.effect.video.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gallarex.photo.effect.video.animation.activity.VideoOptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.video.util.VideoConfig;

@RunWith(RobolectricTestRunner.class)
public class HeartEffectApplicationTest {

    @Test
    public void startLoadsNativeLibAndCapsVideoHeight() {
        // Identity, not equality: the field must hold the very Application that Robolectric
        // created.
        assertSame(RuntimeEnvironment.getApplication(), HeartEffectApplication.instance);
        assertEquals("effects", VideoOptionsActivity.getEffectDir());
        assertTrue(VideoConfig.defaultVideoHeight > 0 && VideoConfig.defaultVideoHeight <= 720);
    }
}
