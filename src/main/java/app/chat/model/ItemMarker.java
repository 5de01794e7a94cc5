/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.chat.model;

public interface ItemMarker {
}
