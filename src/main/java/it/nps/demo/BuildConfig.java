package it.nps.demo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
