/*
 * An AsyncTask whose background step does no work and always yields Boolean.TRUE.
 */
package com.prirevo.framework;

import android.os.AsyncTask;

public final class BooleanTask extends AsyncTask {
  protected final Object doInBackground(Object[] arg) {
    return Boolean.TRUE;
  }
}
