package app.cyrelia.listeners;

public final class EmptyPlaceholder {}
