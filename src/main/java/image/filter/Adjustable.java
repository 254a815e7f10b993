/*
 * Lets a caller drive a filter's main strength through one float passed to setLevel.
 */
package image.filter;

public interface Adjustable {

  void setLevel(float level);
}
