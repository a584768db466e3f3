/*
 * Stand-in for the Cocos2d-x game's native side (libcocos2dcpp) that com.cydanix.app.Channel
 * talks to. It implements Channel's two native methods: postEvent answers a loaded level (1005)
 * with "game ready" (107) through Channel.actionEvent, as the game does once the level is up, and
 * keeps the music switch that 1015 sets ("0" off, "1" on) for getMusicStatus.
 * The second pair of names is the one Robolectric gives native methods it instruments
 * ($$robo$$<name>$nativeBinding), so a test shadow can reach the same code.
 */
#include <jni.h>
#include <string.h>

static int music_on = 1;

static jint post_event(JNIEnv *env, jclass cls, jint code, jstring desc) {
    if (code == 1005) {
        jmethodID action = (*env)->GetStaticMethodID(env, cls, "actionEvent", "(ILjava/lang/String;)I");
        if (action != NULL) {
            (*env)->CallStaticIntMethod(env, cls, action, 107, (*env)->NewStringUTF(env, ""));
        }
    } else if (code == 1015 && desc != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, desc, NULL);
        music_on = strcmp(s, "0") != 0;
        (*env)->ReleaseStringUTFChars(env, desc, s);
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_cydanix_app_Channel_postEvent(JNIEnv *env, jclass cls, jint code, jstring desc) {
    return post_event(env, cls, code, desc);
}

JNIEXPORT jint JNICALL Java_com_cydanix_app_Channel_getMusicStatus(JNIEnv *env, jclass cls) {
    return music_on;
}

JNIEXPORT jint JNICALL Java_com_cydanix_app_Channel__00024_00024robo_00024_00024postEvent_00024nativeBinding(JNIEnv *env, jclass cls, jint code, jstring desc) {
    return post_event(env, cls, code, desc);
}

JNIEXPORT jint JNICALL Java_com_cydanix_app_Channel__00024_00024robo_00024_00024getMusicStatus_00024nativeBinding(JNIEnv *env, jclass cls) {
    return music_on;
}
