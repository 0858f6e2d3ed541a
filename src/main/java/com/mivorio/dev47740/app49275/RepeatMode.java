/*
 * Repeat choices for playback: none, one track, or all tracks.
 */
package com.mivorio.dev47740.app49275;

enum RepeatMode {
  OFF, ONE_TRACK, ALL_TRACKS;
}
