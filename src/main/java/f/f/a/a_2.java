/*
 * Abstract subclass whose c() returns null and whose deprecated abstract b() yields a set of
 * classes.
 */
package f.f.a;

import androidx.annotation.H;
import androidx.annotation.I;

import java.util.Set;

abstract class a_2 extends f.f.a.f.a_2 {

  @I
  f.f.a.e.n_2.a_2 c() {
    return null;
  }

  @Deprecated
  @H
  abstract Set<Class<?>> b();
}
