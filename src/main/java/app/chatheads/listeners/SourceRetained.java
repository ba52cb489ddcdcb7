/*
 * Marker annotation kept only in source and dropped at compile time.
 */
package app.chatheads.listeners;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.SOURCE)
public @interface SourceRetained {
}
