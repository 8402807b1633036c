// Native half of AppCPPClass.StringADMobCode(): the admob ids, "::"-separated, in the order
// AppCPPClass.onCreate reads them: publisher, app, banner, rectangle banner, interstitial,
// native, app open. These are Google's published sample ids, which never serve real ads.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_cs_hotspotmanager_AppCPPClass_StringADMobCode(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF(
            "pub-3940256099942544"
            "::ca-app-pub-3940256099942544~3347511713"
            "::ca-app-pub-3940256099942544/9214589741"
            "::ca-app-pub-3940256099942544/6300978111"
            "::ca-app-pub-3940256099942544/1033173712"
            "::ca-app-pub-3940256099942544/2247696110"
            "::ca-app-pub-3940256099942544/9257395921");
}
