/*
 * A class with no members and a private constructor, so it cannot be instantiated.
 */
package com.mivorio.dev47740.app49275;

public final class Constants {
    
    private Constants() {}
}
