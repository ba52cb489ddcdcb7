/*
 * Declares an empty final class with no members or behavior.
 */
package app.chatheads.listeners;

public final class EmptyPlaceholder {}
