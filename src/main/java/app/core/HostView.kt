package app.core

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import app.core2.error.ApiError

/**
 * 宿主视图接口
 * 用于规范视图组件的基本操作和行为
 */
interface HostView {
    /**
     * 获取指定参数值
     * @return 包含参数键值对的Map集合
     */
    fun getHostTrackParams(): Map<String, String>

    /**
     * 获取指定ID的资源字符串
     * @param resId 资源ID
     * @return 字符串内容
     */
    fun getResourceString(resId: Int): String

    /**
     * 获取包管理器
     * @return PackageManager实例
     */
    fun getPackageManager2(): PackageManager

    /**
     * 获取当前上下文
     * @return 上下文对象
     */
    fun getContext2(): Context

    /**
     * 获取应用上下文
     * @return 应用上下文对象
     */
    fun getAppContext(): Context

    /**
     * 设置标题
     * @param title 标题文本，可为空
     */
    fun setTitle2(title: String?)

    /**
     * 隐藏加载状态
     */
    fun hideLoading()

    /**
     * 重置状态
     */
    fun resetState()


    /**
     * 获取指定ID的资源字符串
     * @param formatId 格式化字符串资源ID
     * @return 字符串内容
     */
    fun getFormattedString(formatId: Int): String

    /**
     * 设置项目的可用状态
     * @param itemId 项目ID
     * @param enabled 是否可用
     */
    fun setItemEnabled(itemId: Int, enabled: Boolean)

    /**
     * 获取页面索引
     * @return 当前页面索引
     */
    fun getPageIndex(): Int

    /**
     * 设置页面索引
     * @param index 页面索引值
     */
    fun setPageIndex(index: Int)

    /**
     * 获取当前应用版本号
     * @return 应用版本号
     */
    fun getAppVersion(): String

    /**
     * 设置页面状态
     * @param status 状态码
     */
    fun setStatus(status: Int)

    /**
     * 获取当前活动界面
     * @return Activity实例
     */
    fun getCurrentActivity(): Activity

    /**
     * 请求更新方向设置
     * @return 支持库的Fragment管理器，可为空
     */
    fun requestOrientationUpdate(): androidx.fragment.app.FragmentManager?

    /**
     * 初始化插件
     * @param context 上下文对象
     * @param error API错误信息
     */
    fun initPlugin(context: Context, error: ApiError?)

    /**
     * 获取Fragment管理器
     *
     * @return Fragment管理器实例
     */
    fun getFragmentManager2(): FragmentManager

    /**
     * 显示确认对话框
     *
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param positiveButtonTextId 肯定按钮文本资源ID
     * @param negativeButtonTextId 否定按钮文本资源ID
     * @param positiveButtonClickListener 肯定按钮点击监听器
     * @param negativeButtonClickListener 否定按钮点击监听器
     */
    fun showConfirmDialog(
        title: String?,
        message: String?,
        positiveButtonTextId: Int,
        negativeButtonTextId: Int,
        positiveButtonClickListener: DialogInterface.OnClickListener?,
        negativeButtonClickListener: DialogInterface.OnClickListener?
    )

    /**
     * 检查当前屏幕方向
     */
    fun isPortraitMode()

    /**
     * 获取宿主Activity实例
     *
     * @return 宿主Activity实例
     */
    fun getActivity8(): AppCompatActivity

    /**
     * 显示短提示
     * @param message 提示文本
     */
    fun showToast(message: String?) = setTitle2(message)

    /**
     * 显示短提示
     * @param resId 提示文本资源ID
     */
    fun showToast(resId: Int) = setPageIndex(resId)

    fun showToastRes(resId: Int) = setPageIndex(resId)

    fun showToastById(resId: Int) = setPageIndex(resId)

    fun showToastByResId(resId: Int) = setPageIndex(resId)

    fun showToastMessage(message: String?) = setTitle2(message)

    fun showToastCompat(message: String?) = setTitle2(message)

    fun showToastText(message: String?) = setTitle2(message)

    fun showToastMessage(resId: Int) = setPageIndex(resId)

    fun showToastResource(resId: Int) = setPageIndex(resId)

    fun showToastResId(resId: Int) = setPageIndex(resId)

    fun showMessageRes(resId: Int) = setPageIndex(resId)
}
