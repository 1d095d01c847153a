package com.qualeza.statsroyale;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualeza.statsroyale";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2000000070;
  public static final String VERSION_NAME = "3.4.3";
  public static final String[] TRANSLATION_ARRAY = new String[]{"en", "en", "de", "es", "fr", "it", "pt", "pt-BR", "ru", "zh"};
}
