/*
 * Plain holder for a page's URL and title, both null until set.
 */
package com.prirevo.framework;

public final class PageInfo {
  public String url;
  public String title;
}
