/*
 * Stand-in for the app's native library (native-lib), loaded by HeartEffectApplication.
 * The real library hides the app's folder names and two encrypted values; this one answers
 * plain folder names of its own, and an empty string for the effect file suffix and the
 * store zip password, so AesDecryptor.decryptSafely gives "" (no suffix, no password).
 */
#include <jni.h>

#define GETTER(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_gallarex_photo_effect_video_animation_activity_##cls##_##name( \
            JNIEnv *env, jclass clazz) { return (*env)->NewStringUTF(env, value); }

GETTER(VideoOptionsActivity, getFileSuffix, "")
GETTER(VideoOptionsActivity, getCoversDir, "covers")
GETTER(VideoOptionsActivity, getEditImageDir, "editImage")
GETTER(VideoOptionsActivity, getEffectDir, "effects")
GETTER(VideoOptionsActivity, getEffectZIP, "effect.zip")
GETTER(VideoOptionsActivity, getTransitDir, "transit")
GETTER(VideoOptionsActivity, getMusicDir, "music")
GETTER(VideoOptionsActivity, getVideoAssetDir, "videoAsset")
GETTER(AllEffectActivity, getStoreKey, "")
