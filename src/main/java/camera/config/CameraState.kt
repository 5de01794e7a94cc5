/*
 * Snapshot of a camera session: its config, id, index, chosen size and status flags.
 */
package camera.config

data class CameraState(
    val cameraConfig: CameraConfig,
    val cameraId: String,

    val cameraIndex: Int,
    val cameraWidth: Int,
    val cameraHeight: Int,

    val cameraOpening: Boolean,

    val needUpdateCamera :Boolean = false


) {

}
