/*
 * Stand-in for the device-id SDK's native library libmsaoaidsec, which YQBaseApplication loads at
 * start: an empty library, so that System.loadLibrary finds it.
 */
typedef int msaoaidsec_stand_in;
