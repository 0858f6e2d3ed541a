/*
 * A final class with no members, so it holds no state or behaviour.
 */
package com.mivorio.dev47740.app49275;

public final class ResourceHolder {
}
