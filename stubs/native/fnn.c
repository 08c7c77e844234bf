/*
 * Stand-in for the native game (libfnn.so; libProteus.so and libstlport_shared.so are built empty).
 * The real game cannot be had: this implements every native method of FrootnutzActivity,
 * GameGLRenderer and GameGLView, logs each call with its arguments to android.util.Log under the
 * tag "Proteus", and keeps only the state the Java side reads back. No game logic.
 */
#include <jni.h>
#include <stdio.h>

static jboolean game_exists = JNI_FALSE;
static jboolean exit_confirmed = JNI_FALSE;

static void log_call(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Proteus"), (*env)->NewStringUTF(env, text));
}

/* FrootnutzActivity */
JNIEXPORT jboolean JNICALL Java_fnn_taks_com_FrootnutzActivity_DoesTheGameExist(JNIEnv *env, jobject self)
{
	char text[64];
	snprintf(text, sizeof text, "DoesTheGameExist -> %s", game_exists ? "true" : "false");
	log_call(env, text);
	return game_exists;
}

JNIEXPORT void JNICALL Java_fnn_taks_com_FrootnutzActivity_GameSideShutdown(JNIEnv *env, jobject self, jint exit_type)
{
	char text[64];
	if (exit_type == 0)
		exit_confirmed = JNI_TRUE;
	snprintf(text, sizeof text, "GameSideShutdown(%d)", exit_type);
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_FrootnutzActivity_LogGame(JNIEnv *env, jobject self, jstring message)
{
	const char *chars = (*env)->GetStringUTFChars(env, message, NULL);
	log_call(env, chars);
	(*env)->ReleaseStringUTFChars(env, message, chars);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_FrootnutzActivity_OnBackground(JNIEnv *env, jobject self)
{
	log_call(env, "OnBackground");
}

JNIEXPORT void JNICALL Java_fnn_taks_com_FrootnutzActivity_OnForeground(JNIEnv *env, jobject self)
{
	log_call(env, "OnForeground");
}

/* GameGLRenderer */
JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLRenderer_GameSideInit(JNIEnv *env, jobject self, jstring apk_path, jstring sd_card_path, jboolean is_phone)
{
	char text[1024];
	const char *apk = (*env)->GetStringUTFChars(env, apk_path, NULL);
	const char *sd = (*env)->GetStringUTFChars(env, sd_card_path, NULL);
	snprintf(text, sizeof text, "GameSideInit(%s, %s, %s)", apk, sd, is_phone ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, apk_path, apk);
	(*env)->ReleaseStringUTFChars(env, sd_card_path, sd);
	game_exists = JNI_TRUE;
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLRenderer_ResizeWindow(JNIEnv *env, jobject self, jint width, jint height)
{
	char text[64];
	snprintf(text, sizeof text, "ResizeWindow(%d, %d)", width, height);
	log_call(env, text);
}

JNIEXPORT jboolean JNICALL Java_fnn_taks_com_GameGLRenderer_GameSideUpdate(JNIEnv *env, jobject self)
{
	log_call(env, exit_confirmed ? "GameSideUpdate -> false" : "GameSideUpdate -> true");
	return !exit_confirmed;
}

JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLRenderer_GameSideDraw(JNIEnv *env, jobject self)
{
	log_call(env, "GameSideDraw");
}

/* GameGLView */
static void log_touch(JNIEnv *env, const char *name, jfloat x, jfloat y, jint id)
{
	char text[96];
	snprintf(text, sizeof text, "%s(%.1f, %.1f, %d)", name, x, y, id);
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLView_OnTouchPressed(JNIEnv *env, jobject self, jfloat x, jfloat y, jint id)
{
	log_touch(env, "OnTouchPressed", x, y, id);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLView_OnTouchMoved(JNIEnv *env, jobject self, jfloat x, jfloat y, jint id)
{
	log_touch(env, "OnTouchMoved", x, y, id);
}

JNIEXPORT void JNICALL Java_fnn_taks_com_GameGLView_OnTouchReleased(JNIEnv *env, jobject self, jfloat x, jfloat y, jint id)
{
	log_touch(env, "OnTouchReleased", x, y, id);
}
