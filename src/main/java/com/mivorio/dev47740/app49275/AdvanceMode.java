/*
 * Two ways of moving between tracks: automatic or manual.
 */
package com.mivorio.dev47740.app49275;

enum AdvanceMode {
  AUTOMATIC, MANUAL;
}
