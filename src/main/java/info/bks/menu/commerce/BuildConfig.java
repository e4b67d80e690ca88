package info.bks.menu.commerce;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
