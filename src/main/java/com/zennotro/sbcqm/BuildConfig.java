package com.zennotro.sbcqm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
