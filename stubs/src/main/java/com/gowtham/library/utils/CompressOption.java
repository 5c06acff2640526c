// Stand-in for android-video-trimmer's CompressOption (com.gowtham.library.utils): the wanted output
// encoding. The trimmer stand-in cuts without re-encoding, so it keeps the source encoding.
package com.gowtham.library.utils;

public class CompressOption {
    public CompressOption(int frameRate, String bitRate, int width, int height) {
    }
}
