/*
 * Schedules one delayed ad-refresh runnable, 60000 ms ahead by default, and can cancel it, while
 * the flag c turns away a second schedule that arrives while one is pending.
 */
package com.google.android.gms.internal;

public final class ll
{
  private final Runnable a;
  z b;
  boolean c;
  
  public ll(lj adManager)
  {
    c = false;
    a = new lm(this, adManager);
  }
  
  public final void a()
  {
    ef.a.removeCallbacks(a);
    c = false;
  }
  
  public final void a(z request)
  {
    a(request, 60000L);
  }
  
  public final void a(z request, long delay)
  {
    // Within this class only a() clears c, so later schedule calls are dropped until it is called.
    if (c)
    {
      ej.b("An ad refresh is already scheduled.");
      return;
    }
    ej.a("Scheduling ad refresh " + delay + " milliseconds from now.");
    b = request;
    c = true;
    ef.a.postDelayed(a, delay);
  }
}
