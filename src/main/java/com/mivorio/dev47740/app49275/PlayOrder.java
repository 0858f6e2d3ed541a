/*
 * Three orders for track playback: sequential, shuffle and random.
 */
package com.mivorio.dev47740.app49275;

enum PlayOrder {
  SEQUENTIAL, SHUFFLE, RANDOM;
}
