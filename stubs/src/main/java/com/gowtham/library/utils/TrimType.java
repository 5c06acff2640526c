// Stand-in for android-video-trimmer's TrimType (com.gowtham.library.utils): how the kept length is bounded.
package com.gowtham.library.utils;

public enum TrimType { DEFAULT, FIXED_DURATION, MIN_DURATION, MIN_MAX_DURATION }
