package device

/**
 * Tablet models the app treats specially, with the code and the model name that Build.MODEL
 * reports for them.
 */
enum class DeviceModel(val code: String, val modelName: String) {
    MLT181101("MLT181101", "MLT181101"),
    MLT181102("MLT181102", "MLT181102"),
    SMT500("SM-T500", "SM-T500"),
    SMT536("SM-T536", "SM-T536"),
    SMT583("SM-T583", "SM-T583");

    fun code(): String = code
}
