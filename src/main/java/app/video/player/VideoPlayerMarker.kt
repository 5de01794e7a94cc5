/*
 * Empty marker interface; GenseeVideoPlayer implements it to carry the tag.
 */
package app.video.player

interface VideoPlayerMarker
