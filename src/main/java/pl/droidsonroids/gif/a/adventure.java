/*
 * Declares an empty public interface that has no members.
 */
package pl.droidsonroids.gif.a;

public interface adventure {}
