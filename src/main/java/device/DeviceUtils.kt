package device

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/**
 * Facts about the device the app runs on, read from Build.MODEL and Build.MANUFACTURER.
 * model / currentModel / deviceModel / deviceCode all hold Build.MODEL.
 */
object DeviceUtils {

    @JvmField
    val deviceCode: String = Build.MODEL ?: ""

    @JvmField
    val model: String = deviceCode

    @JvmField
    val currentModel: String = deviceCode

    @JvmField
    val deviceModel: String = deviceCode

    private fun maker(): String = (Build.MANUFACTURER ?: "").lowercase()

    /** Made by LG. */
    @JvmStatic
    fun isLgDevice(): Boolean = maker() == "lge" || maker() == "lg"

    /** One of the LG education tablet models. */
    @JvmStatic
    fun isLgModel(): Boolean = deviceCode == DeviceModel.MLT181101.code || deviceCode == DeviceModel.MLT181102.code

    /** An LG device that is not one of the LG education tablet models. */
    @JvmStatic
    fun isLgOther(): Boolean = isLgDevice() && !isLgModel()

    /** Made by Samsung. */
    @JvmStatic
    fun isStandardDevice(): Boolean = maker() == "samsung"

    /** One of the Samsung tablet models. */
    @JvmStatic
    fun isStandardModel(): Boolean = isT536() || isT583() || deviceCode == DeviceModel.SMT500.code

    /** Neither an LG nor a Samsung device. */
    @JvmStatic
    fun isOtherDevice(): Boolean = !isLgDevice() && !isLgModel() && !isStandardDevice() && !isStandardModel()

    /** Made by mpgio. */
    @JvmStatic
    fun isMpgio(): Boolean = maker().contains("mpgio")

    @JvmStatic
    fun isT536(): Boolean = deviceCode == DeviceModel.SMT536.code

    @JvmStatic
    fun isT583(): Boolean = deviceCode == DeviceModel.SMT583.code

    /** Devices that get the app's font: the LG education tablets. */
    @JvmStatic
    fun isPrimaryFontDevice(): Boolean = isLgModel()

    /** Devices that get the app's font: mpgio tablets. */
    @JvmStatic
    fun isSecondaryFontDevice(): Boolean = isMpgio()

    /** Models whose camera is mounted for reverse landscape: the LG education tablets. */
    @JvmStatic
    fun isReverseLandscapeModel(): Boolean = isLgModel()

    /** Devices whose camera is mounted for reverse landscape: mpgio tablets. */
    @JvmStatic
    fun isReverseLandscapeDevice(): Boolean = isMpgio()

    private fun screenSize(): Int =
        Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    /** A large or extra-large screen. */
    @JvmStatic
    fun isTablet(): Boolean = screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** A small screen. */
    @JvmStatic
    fun isSmallScreen(): Boolean = screenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL
}
