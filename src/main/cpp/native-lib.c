/*
 * The app's native library, loaded by Global's static block. The values behind Global's four
 * native methods (getwhatsurl, appInstallationurl, appUpdateurl, getuseragent) are hidden in the
 * original library, which the project does not have: none of them is defined here, so a call to
 * one of them throws UnsatisfiedLinkError. This file only lets the library load.
 */
#include <jni.h>
