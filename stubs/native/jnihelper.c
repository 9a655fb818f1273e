/* Stand-in for libjnihelper, the native library behind com.zenrivio.utils.JniHelper.
 * getFileStat is lstat, resolveSymLink is realpath; hashData (SHA-1), decryptData (RSA public-key
 * decryption, PKCS#1, of data with an X.509-encoded key) and verifyFile (SHA1withRSA signature of
 * the file's bytes against an X.509 certificate; 0 = valid) call the JDK's own crypto.
 * The pom builds it with gcc into ${build.dir}/native, which the tests have on java.library.path. */
#include <jni.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/stat.h>

static jobject newObject(JNIEnv *env, const char *cls, const char *sig, ...)
{
    va_list args;
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    va_start(args, sig);
    jobject o = (*env)->NewObjectV(env, c, (*env)->GetMethodID(env, c, "<init>", sig), args);
    va_end(args);
    return o;
}

static jobject callStatic(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    va_list args;
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    va_start(args, sig);
    jobject o = (*env)->CallStaticObjectMethodV(env, c, (*env)->GetStaticMethodID(env, c, name, sig), args);
    va_end(args);
    return o;
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

/* A pending Java exception means the job failed: it is cleared, and the caller gets its failure value. */
static int failed(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_zenrivio_utils_JniHelper_getFileStat(JNIEnv *env, jclass cls, jstring path)
{
    struct stat st;
    if (path == NULL) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int rc = lstat(p, &st);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (rc != 0) return NULL;
    jobject stat = newObject(env, "com/zenrivio/utils/FileStat", "()V");
    if (stat == NULL) return NULL;
    int type = S_ISREG(st.st_mode) ? 1 : S_ISDIR(st.st_mode) ? 2 : S_ISLNK(st.st_mode) ? 6 : 0;
    (*env)->SetIntField(env, stat, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, stat), "type", "I"), type);
    return stat;
}

JNIEXPORT jstring JNICALL Java_com_zenrivio_utils_JniHelper_resolveSymLink(JNIEnv *env, jclass cls, jstring path)
{
    char resolved[PATH_MAX];
    if (path == NULL) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char *r = realpath(p, resolved);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return r == NULL ? NULL : (*env)->NewStringUTF(env, r);
}

JNIEXPORT jbyteArray JNICALL Java_com_zenrivio_utils_JniHelper_hashData(JNIEnv *env, jclass cls, jbyteArray data)
{
    if (data == NULL) return NULL;
    jobject md = callStatic(env, "java/security/MessageDigest", "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;", (*env)->NewStringUTF(env, "SHA-1"));
    if (failed(env)) return NULL;
    jobject hash = (*env)->CallObjectMethod(env, md, method(env, md, "digest", "([B)[B"), data);
    return failed(env) ? NULL : hash;
}

JNIEXPORT jbyteArray JNICALL Java_com_zenrivio_utils_JniHelper_decryptData(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key)
{
    if (data == NULL || key == NULL) return NULL;
    jobject kf = callStatic(env, "java/security/KeyFactory", "getInstance",
            "(Ljava/lang/String;)Ljava/security/KeyFactory;", (*env)->NewStringUTF(env, "RSA"));
    if (failed(env)) return NULL;
    jobject spec = newObject(env, "java/security/spec/X509EncodedKeySpec", "([B)V", key);
    if (failed(env)) return NULL;
    jobject pub = (*env)->CallObjectMethod(env, kf, method(env, kf, "generatePublic",
            "(Ljava/security/spec/KeySpec;)Ljava/security/PublicKey;"), spec);
    if (failed(env)) return NULL;
    jobject cipher = callStatic(env, "javax/crypto/Cipher", "getInstance",
            "(Ljava/lang/String;)Ljavax/crypto/Cipher;", (*env)->NewStringUTF(env, "RSA/ECB/PKCS1Padding"));
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, cipher, method(env, cipher, "init", "(ILjava/security/Key;)V"), 2 /* DECRYPT_MODE */, pub);
    if (failed(env)) return NULL;
    jobject plain = (*env)->CallObjectMethod(env, cipher, method(env, cipher, "doFinal", "([B)[B"), data);
    return failed(env) ? NULL : plain;
}

JNIEXPORT jint JNICALL Java_com_zenrivio_utils_JniHelper_verifyFile(JNIEnv *env, jclass cls, jstring filepath, jbyteArray sig, jbyteArray cert)
{
    if (filepath == NULL || sig == NULL || cert == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, filepath, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, filepath, p);
    if (f == NULL) return -1;
    jobject certs = callStatic(env, "java/security/cert/CertificateFactory", "getInstance",
            "(Ljava/lang/String;)Ljava/security/cert/CertificateFactory;", (*env)->NewStringUTF(env, "X.509"));
    jobject in = failed(env) ? NULL : newObject(env, "java/io/ByteArrayInputStream", "([B)V", cert);
    jobject x509 = in == NULL ? NULL : (*env)->CallObjectMethod(env, certs, method(env, certs, "generateCertificate",
            "(Ljava/io/InputStream;)Ljava/security/cert/Certificate;"), in);
    jobject verifier = failed(env) || x509 == NULL ? NULL : callStatic(env, "java/security/Signature", "getInstance",
            "(Ljava/lang/String;)Ljava/security/Signature;", (*env)->NewStringUTF(env, "SHA1withRSA"));
    if (verifier != NULL) {
        (*env)->CallVoidMethod(env, verifier, method(env, verifier, "initVerify", "(Ljava/security/cert/Certificate;)V"), x509);
    }
    if (failed(env) || verifier == NULL) {
        fclose(f);
        return -1;
    }
    jmethodID update = method(env, verifier, "update", "([BII)V");
    jbyteArray chunk = (*env)->NewByteArray(env, 8192);
    jbyte buf[8192];
    size_t n;
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
        (*env)->SetByteArrayRegion(env, chunk, 0, (jsize) n, buf);
        (*env)->CallVoidMethod(env, verifier, update, chunk, 0, (jint) n);
    }
    fclose(f);
    jboolean valid = (*env)->CallBooleanMethod(env, verifier, method(env, verifier, "verify", "([B)Z"), sig);
    return failed(env) || !valid ? 1 : 0;
}
