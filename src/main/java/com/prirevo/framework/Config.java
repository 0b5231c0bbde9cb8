/*
 * Holds the home URL, which starts as ClientThread's default URL.
 */
package com.prirevo.framework;

public final class Config {
  private static Config instance = null;
  public static String homeUrl = ClientThread.defaultUrl;

 }
