/*
 * Public constant arrays of integer ids for other code to index by position. They hold one, four,
 * thirteen and eleven values.
 */
package com.mivorio.dev47740.app49275;

public final class StyleableAttrs {
  public static final int styleableSingle[] = {0x7f010018};
  public static final int styleableQuad[] = {0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c};
  public static final int styleableFirstGroup[] = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
      0x7f01000c};
  public static final int styleableSecondGroup[] = {0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
      0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017};
}
