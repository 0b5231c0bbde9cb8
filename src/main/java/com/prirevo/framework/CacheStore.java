/*
 * Holds an empty map, an empty page list and a timeout of 80 seconds, which the constructor sets
 * over the 10 default. clearCache empties both collections.
 */
package com.prirevo.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CacheStore {
  private long timeoutSeconds = 10L;
  private Map cache = null;
  private ArrayList pageList = null;

  public CacheStore() {
    this.timeoutSeconds = 80L;
    this.cache = new HashMap();
    this.pageList = new ArrayList();
  }

  public final void clearCache() {
    this.pageList.clear();
    this.cache.clear();
  }
}
