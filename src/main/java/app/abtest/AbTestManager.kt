/*
 * Stores and reads per-scene A/B group values in MmkvPrefs, under keys made by appending the scene
 * id to a remote prefix or a local prefix. Every reader consults only the remote key.
 * saveLocalModel lets a local override win by copying it into the remote key whenever one is set,
 * and resetLocalModel writes -1 to the local key so the next save takes the incoming value again.
 * Most readers default to 0 when nothing is stored, while the group getters for scenes 46 to 49
 * default to -1. The boolean helpers compare the stored group to a fixed number.
 */
package app.abtest

import app.context.AppContext
import app.util.MmkvPrefs
import com.zalravia.logicprocessor.model.commodity.ABTestInfo
import com.zalravia.logicprocessor.model.commodity.YQABTestModels

object AbTestManager {
    /**
     * Marks a local key as holding no override, and is what readGroupOrUnset returns when a key is
     * absent.
     */
    private const val DEFAULT_VALUE = -1
    /**
     * Keys are the prefix plus the scene id as text, so scene 32 reads "KEY_AB_TEST32" and its
     * override lives in "LOCAL_KEY_AB_TEST32".
     */
    private const val REMOTE_KEY = "KEY_AB_TEST"
    private const val LOCAL_KEY = "LOCAL_KEY_AB_TEST"

    @JvmStatic
    fun getScene32Group(): Int {
        return readGroup(REMOTE_KEY + 32)
    }

    @JvmStatic
    fun getScene35Group(): Int {
        return readGroup(REMOTE_KEY + 35)
    }

    @JvmStatic
    fun getScene37Group(): Int {
        return readGroup(REMOTE_KEY + 37)
    }

    @JvmStatic
    fun getScene42Group(): Int {
        return readGroup(REMOTE_KEY + 42)
    }

    @JvmStatic
    fun getScene30Group(): Int {
        return readGroup(REMOTE_KEY + 30)
    }

    @JvmStatic
    fun getPresetSceneIds(): List<Int> {
        // A fixed pair returned as is, also exposed through getPreferredSceneIds.
        return listOf(15, 32)
    }

    @JvmStatic
    fun getScene36Group(): Int {
        return readGroup(REMOTE_KEY + 36)
    }

    @JvmStatic
    fun getScene44Group(): Int {
        return readGroup(REMOTE_KEY + 44)
    }

    @JvmStatic
    fun getScene38Group(): Int {
        return readGroup(REMOTE_KEY + 38)
    }

    @JvmStatic
    fun getScene15Group(defaultValue: Int): Int {
        // Unlike the other getters, the caller picks the fallback. isScene15On and
        // isScene15Variant2 pass 0, so an unstored scene 15 counts as neither.
        return MmkvPrefs.getInstance().getIntOrDefault(REMOTE_KEY + 15, defaultValue)
    }

    @JvmStatic
    fun isScene47On(): Boolean {
        return getScene47Group() == 1
    }

    @JvmStatic
    fun isScene46On(): Boolean {
        return getScene46Group() == 1
    }

    @JvmStatic
    fun isScene29On(): Boolean {
        return getScene29Group() == 1
    }

    @JvmStatic
    fun isScene40Variant0(): Boolean {
        return getScene40Group() == 0
    }

    @JvmStatic
    fun isScene39Variant0(): Boolean {
        return getScene39Group() == 0
    }

    @JvmStatic
    fun isScene43Variant2(): Boolean {
        return getScene43Group() == 2
    }

    @JvmStatic
    fun isScene41Variant2(): Boolean {
        return getScene41Group() == 2
    }

    @JvmStatic
    fun isScene49Variant0(): Boolean {
        return getScene49Group() == 0
    }

    @JvmStatic
    fun isScene49On(): Boolean {
        return getScene49Group() == 1
    }

    @JvmStatic
    fun isScene48Variant0(): Boolean {
        return getScene48Group() == 0
    }

    @JvmStatic
    fun isScene48On(): Boolean {
        return getScene48Group() == 1
    }

    @JvmStatic
    fun isScene48Variant2(): Boolean {
        return getScene48Group() == 2
    }

    @JvmStatic
    fun isScene26On(): Boolean {
        return getScene26Group() == 1
    }

    @JvmStatic
    fun isScene31On(): Boolean {
        return getScene31Group() == 1
    }

    @JvmStatic
    fun isScene30Variant0(): Boolean {
        return getScene30Group() == 0
    }

    /** "Off" is every group but 1, so !isSceneNOff() reads as "scene N is on". */
    @JvmStatic
    fun isScene30Off(): Boolean {
        return !isScene30On()
    }

    @JvmStatic
    fun isScene32Off(): Boolean {
        return !isScene32On()
    }

    @JvmStatic
    fun isScene39Off(): Boolean {
        // Same result as !isScene39On would give: groups 0, 2 or an absent value (read as 0) all
        // count as off.
        return getScene39Group() != 1
    }

    @JvmStatic
    fun isScene30On(): Boolean {
        return getScene30Group() == 1
    }

    @JvmStatic
    fun saveModels(abTestModel: List<YQABTestModels>, id16ModelUpdate: Boolean) {
        // Each model goes through saveLocalModel, so a local override already stored still beats
        // the incoming value unless id16ModelUpdate makes the incoming value the new override.
        abTestModel.forEach {
            saveLocalModel(it.sceneId,it.model,id16ModelUpdate)
        }
    }

    @JvmStatic
    fun isScene30Variant2(): Boolean {
        return getScene30Group() == 2
    }

    /**
     * 更新对应场景的远程值，本地值存在时以本地值为准
     */
    private fun saveLocalModel(sceneId: Int, model: Int, id16ModelUpdate: Boolean) {
        // With the flag set, the incoming model is first stored as the override, so the branch
        // below copies it back and both keys end up equal to the model.
        if (id16ModelUpdate) {
            MmkvPrefs.getInstance().putInt(LOCAL_KEY + sceneId, model)
        }
        // Example: local -1 and incoming 2 gives remote 2. Local 1 and incoming 2 keeps remote at
        // 1 until the override is reset.
        if (MmkvPrefs.getInstance().getIntOrDefault(LOCAL_KEY + sceneId, DEFAULT_VALUE) == DEFAULT_VALUE) {
            MmkvPrefs.getInstance().putInt(REMOTE_KEY + sceneId, model)
        } else {
            MmkvPrefs.getInstance().putInt(REMOTE_KEY + sceneId,
                    MmkvPrefs.getInstance().getIntOrDefault(LOCAL_KEY + sceneId, DEFAULT_VALUE))
        }
    }

    @JvmStatic
    fun isScene19On(): Boolean {
        return getScene19Group() == 1
    }

    @JvmStatic
    fun resetAllLocalModels() {
        // Which scenes get reset depends on isTeacherService, through getSceneIds.
        if (getSceneIds() != null) {
            for (sceneId in getSceneIds()) {
                resetLocalModel(sceneId)
            }
        }
    }

    @JvmStatic
    fun isScene32Variant0(): Boolean {
        return getScene32Group() == 0
    }

    @JvmStatic
    fun isScene32On(): Boolean {
        return getScene32Group() == 1
    }

    @JvmStatic
    fun resetLocalModels(list: List<ABTestInfo>?) {
        // A null list resets nothing.
        if (list != null) {
            for (info in list) {
                resetLocalModel(info.sceneId)
            }
        }
    }

    @JvmStatic
    fun isScene32Variant2(): Boolean {
        return getScene32Group() == 2
    }

    @JvmStatic
    fun isScene35Variant2(): Boolean {
        return getScene35Group() == 2
    }

    @JvmStatic
    fun getScene29Group(): Int {
        return readGroup(REMOTE_KEY + 29)
    }

    @JvmStatic
    fun isScene37On(): Boolean {
        return getScene37Group() == 1
    }

    @JvmStatic
    fun getScene46Group(): Int {
        // Returns -1 rather than 0 when no value has been stored, so an absent value can be told
        // apart from group 0.
        return readGroupOrUnset(REMOTE_KEY + 46)
    }

    @JvmStatic
    fun isScene42Variant2(): Boolean {
        return getScene42Group() == 2
    }

    @JvmStatic
    fun getScene47Group(): Int {
        return readGroupOrUnset(REMOTE_KEY + 47)
    }

    @JvmStatic
    fun isScene36On(): Boolean {
        return getScene36Group() == 1
    }

    @JvmStatic
    fun getScene16Group(): Int {
        return readGroup(REMOTE_KEY + 16)
    }

    @JvmStatic
    fun isScene44Variant2(): Boolean {
        return getScene44Group() == 2
    }

    @JvmStatic
    fun getScene40Group(): Int {
        return readGroup(REMOTE_KEY + 40)
    }

    @JvmStatic
    fun isScene38Variant2(): Boolean {
        return getScene38Group() == 2
    }

    @JvmStatic
    fun getScene39Group(): Int {
        return readGroup(REMOTE_KEY + 39)
    }

    @JvmStatic
    fun isScene15On(): Boolean {
        val model = getScene15Group(0)
        // Groups 1 and 2 both count as on. With nothing stored, the fallback 0 makes this false.
        return model == 1 || model == 2
    }

    /** The name several callers use for isScene15On. */
    @JvmStatic
    fun isScene15Active(): Boolean = isScene15On()

    @JvmStatic
    fun getScene43Group(): Int {
        return readGroup(REMOTE_KEY + 43)
    }

    @JvmStatic
    fun isScene15Variant2(): Boolean {
        return if(getScene15Group(0) == 2){
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun getScene41Group(): Int {
        return readGroup(REMOTE_KEY + 41)
    }

    /**
     * 同时写入远程值和本地值
     */
    private fun saveModel(sceneId: Int, model: Int) {
        // Writing the override as well means later saveModels calls without the flag keep this
        // value until resetLocalModel clears it.
        MmkvPrefs.getInstance().putInt(REMOTE_KEY + sceneId, model)
        MmkvPrefs.getInstance().putInt(LOCAL_KEY + sceneId, model)
    }

    @JvmStatic
    fun getScene49Group(): Int {
        return readGroupOrUnset(REMOTE_KEY + 49)
    }

    @JvmStatic
    fun saveRemoteAndLocalModels(abTestModel: List<YQABTestModels>) {
        abTestModel.forEach {
            saveModel(it.sceneId, it.model)
        }
    }

    @JvmStatic
    fun getScene48Group(): Int {
        return readGroupOrUnset(REMOTE_KEY + 48)
    }

    @JvmStatic
    fun isScene30Variant2Or3(): Boolean {
        // True for group 3 as well, a value that no other helper here checks.
        return getScene30Group() == 2 || getScene30Group() == 3
    }

    @JvmStatic
    fun isScene30Variant0Or2(): Boolean {
        return getScene30Group() == 2 || getScene30Group() == 0
    }

    @JvmStatic
    fun getScene15Value(defaultValue: Int): Int = getScene15Group(defaultValue)

    @JvmStatic
    fun getScene7Value(): Int = readGroup(REMOTE_KEY + 7)

    @JvmStatic
    fun getScene9Value(): Int = readGroup(REMOTE_KEY + 9)

    @JvmStatic
    fun getScene16Value(): Int = readGroup(REMOTE_KEY + 16)

    @JvmStatic
    fun getScene19Value(): Int = readGroup(REMOTE_KEY + 19)

    @JvmStatic
    fun getScene22Value(): Int = readGroup(REMOTE_KEY + 22)

    @JvmStatic
    fun getScene31Value(): Int = readGroup(REMOTE_KEY + 31)

    /**
     * This reads with a fallback of 0, while getScene47Group falls back to -1. With nothing
     * stored, the two return different values.
     */
    @JvmStatic
    fun getScene47Value(): Int = readGroup(REMOTE_KEY + 47)

    /** The scenes whose local override the test settings can reset. */
    @JvmStatic
    val resettableSceneIds: List<Int>
        get() = getSceneIds()

    /**
     * Falls back to 0 for every scene, including 46 to 49, which have -1 getters.
     */
    @JvmStatic
    fun getSceneValue(sceneId: Int): Int = getSceneGroup(sceneId)

    @JvmStatic
    fun getPreferredSceneIds(): List<Int> = getPresetSceneIds()

    @JvmStatic
    fun saveAllScenes(abTestModel: List<YQABTestModels>) = saveRemoteAndLocalModels(abTestModel)

    @JvmStatic
    fun resetLocalScenes(list: List<ABTestInfo>?) = resetLocalModels(list)

    @JvmStatic
    fun resetAllLocalScenes() = resetAllLocalModels()

    @JvmStatic
    fun reset() = resetAllLocalModels()

    private fun readGroup(key: String): Int {
        return MmkvPrefs.getInstance().getIntOrDefault(key, 0)
    }

    private fun readGroupOrUnset(key: String): Int {
        return MmkvPrefs.getInstance().getIntOrDefault(key, DEFAULT_VALUE)
    }

    @JvmStatic
    fun getScene26Group(): Int {
        return readGroup(REMOTE_KEY + 26)
    }

    @JvmStatic
    fun getScene31Group(): Int {
        return readGroup(REMOTE_KEY + 31)
    }

    @JvmStatic
    fun getScene9Group(): Int {
        return readGroup(REMOTE_KEY + 9)
    }

    @JvmStatic
    fun getScene7Group(): Int {
        return readGroup(REMOTE_KEY + 7)
    }

    @JvmStatic
    fun getScene22Group(): Int {
        return readGroup(REMOTE_KEY + 22)
    }

    @JvmStatic
    fun getScene19Group(): Int {
        return readGroup(REMOTE_KEY + 19)
    }

    /**
     * 清除场景的本地值
     */
    fun resetLocalModel(sceneId: Int) {
        // Writes -1 instead of removing the key, which saveLocalModel reads as no override. The
        // remote key keeps its current value until the next save.
        MmkvPrefs.getInstance().putInt(LOCAL_KEY + sceneId, DEFAULT_VALUE)
    }

    fun getSceneIds(): List<Int> {
        // The teacher list contains 32 and 49 and leaves out 4, and the other list does the
        // opposite. Scene 38 appears twice in both lists.
        return if (AppContext.getInstance().isTeacherService) {
            listOf(16, 7, 9, 15, 19, 22, 26, 29, 30, 31, 32, 35, 36, 37, 38, 39, 40, 38, 41, 42, 43, 44, 46, 47, 48, 49)
        } else {
            listOf(4, 16, 7, 9, 15, 19, 22, 26, 29, 30, 31, 35, 36, 37, 38, 39, 40, 38, 41, 42, 43, 44, 46, 47, 48)
        }
    }

    /**
     * Reads any scene's remote key with the 0 fallback.
     */
    fun getSceneGroup(sceneId: Int): Int {
        return readGroup(REMOTE_KEY + sceneId)
    }

    @JvmStatic
    fun getDefaultSceneId(): Int {
        return 7
    }
}
