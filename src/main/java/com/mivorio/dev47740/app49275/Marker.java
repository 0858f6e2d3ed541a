/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.mivorio.dev47740.app49275;

public interface Marker {}
