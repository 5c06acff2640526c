// The audioguides module's BuildConfig, in the form the Android build writes it.
package com.belrizo.audioguides;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.belrizo.audioguides";
  public static final String BUILD_TYPE = "debug";
}
