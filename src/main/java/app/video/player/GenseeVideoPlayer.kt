/*
 * Gensee Player subclass whose only addition is the VideoPlayerMarker tag.
 */
package app.video.player

import com.gensee.player.Player

class GenseeVideoPlayer : Player(), VideoPlayerMarker
