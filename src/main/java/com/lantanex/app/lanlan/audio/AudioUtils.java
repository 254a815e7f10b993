/*
 * Holds no members; its private constructor blocks any instantiation.
 */
package com.lantanex.app.lanlan.audio;

public final class AudioUtils {

    private AudioUtils() {
    }
}
