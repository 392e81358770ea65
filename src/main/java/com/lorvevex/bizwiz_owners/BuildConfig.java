package com.lorvevex.bizwiz_owners;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
