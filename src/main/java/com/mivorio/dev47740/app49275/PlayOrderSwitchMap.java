/*
 * Maps each PlayOrder ordinal to a case number: RANDOM is 1, SEQUENTIAL is 2 and SHUFFLE is 3.
 * Unset slots stay 0, and each NoSuchFieldError catch lets a missing constant skip only its own
 * slot.
 */
package com.mivorio.dev47740.app49275;

final class PlayOrderSwitchMap {
  static final int[] $SwitchMap$com$mivorio$dev47740$app49275$PlayOrder;

  static {
    $SwitchMap$com$mivorio$dev47740$app49275$PlayOrder = new int[PlayOrder.values().length];
    try {$SwitchMap$com$mivorio$dev47740$app49275$PlayOrder[PlayOrder.RANDOM.ordinal()] = 1;} catch (NoSuchFieldError ex3) {}
    try {$SwitchMap$com$mivorio$dev47740$app49275$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 2;} catch (NoSuchFieldError ex2) {}
    try {$SwitchMap$com$mivorio$dev47740$app49275$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 3;} catch (NoSuchFieldError ex1) {}
  }
}
