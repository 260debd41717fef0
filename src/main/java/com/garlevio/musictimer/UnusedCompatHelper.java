/*
 * Declares a final class with no fields or methods.
 */
package com.garlevio.musictimer;

public final class UnusedCompatHelper {
}
