/*
 * Holds a four-value enum of playback states.
 */
package com.mivorio.dev706873.app783471;

public final class PlaybackConstants {

    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
