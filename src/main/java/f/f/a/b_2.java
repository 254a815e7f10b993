/*
 * Generic final subclass of q. Each static factory creates a new instance and applies one setting
 * through the matching a(...) call, returning that call's result.
 */
package f.f.a;

public final class b_2<TranscodeType> extends q<b_2<TranscodeType>,
    TranscodeType> {

  @SuppressWarnings("unchecked")
  public static <TranscodeType> b_2<TranscodeType> b(int resourceId) {
    return new b_2<TranscodeType>().a(resourceId);
  }

  @SuppressWarnings("unchecked")
  public static <TranscodeType> b_2<TranscodeType> c() {
    return new b_2<TranscodeType>().a();
  }

  @SuppressWarnings("unchecked")
  public static <TranscodeType> b_2<TranscodeType> b(
      f.f.a.h.b.j_2.a_2 loader) {
    return new b_2<TranscodeType>().a(loader);
  }

  @SuppressWarnings("unchecked")
  public static <TranscodeType> b_2<TranscodeType> b(f.f.a.h.b.g_2<? super TranscodeType> into) {
    return new b_2<TranscodeType>().a(into);
  }
}
