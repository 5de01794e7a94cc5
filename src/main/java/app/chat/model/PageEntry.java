/*
 * A titled entry with a time in whole seconds, implemented by PageItem.
 */
package app.chat.model;

public interface PageEntry {
    int getTimeSeconds();

    String getTitle();
}
