package com.norritec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean RELEASE = true;
  public static final String APPLICATION_ID = "com.norritec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "v1.0.5_200804";
  public static final String DIR_NAME = "norritec";
  public static final Integer ENVIRONMENT = 2;
}
