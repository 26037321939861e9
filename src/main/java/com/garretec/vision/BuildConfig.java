package com.garretec.vision;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_DATE = "Thu Apr 24 15:22:20 MSK 2025";

  public static final String libName = "jnimultiengine";

  public static final String APPLICATION_ID = "com.garretec.se";
  public static final int VERSION_CODE = 145701;
  public static final String VERSION_NAME = "2.6.1";

  public static final String FLAVOR = "full";
  public static final boolean __codeengine__ = true;
  public static final boolean __docengine__ = true;
  public static final boolean __faces__ = true;
  public static final boolean __forensic__ = false;
  public static final boolean __private__ = false;
  public static final boolean __idengine__ = true;
  public static final boolean __textengine__ = true;
  public static final boolean DEBUG = false;
}
