package ru.ex.foto;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
