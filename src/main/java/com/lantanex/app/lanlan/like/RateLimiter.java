/*
 * Fixed-window limiter: tryAcquire allows maxCount successes per window, and a new window starts
 * on the first call made more than periodSeconds after the window began. With maxCount 3 and
 * period 1, a fourth call within 1000 ms returns false.
 */
package com.lantanex.app.lanlan.like;

public class RateLimiter {
  private int maxCount = 0;
  private int periodSeconds = 0;
  private int count = 0;
  private long windowStart = 0;
  public void reset(int maxCount, int periodSeconds) {
    this.maxCount = maxCount;
    this.periodSeconds = periodSeconds;
    this.count = 0;
    this.windowStart = 0;
  }
  public boolean tryAcquire() {
    long now = System.currentTimeMillis();
    if(windowStart == 0 || (now - windowStart) > periodSeconds * 1000) {
      windowStart = now;
      count = 0;
    }
    if(count >= maxCount) {
      return false;
    }
    count=count+1;
    return true;
  }
}
