package app.sign

/**
 * <pre>
 *     desc   : 常量标识
 * </pre>
 */
object ParamConstants {

    /**
     * 不编码
     */
    const val NO_ENCODE = "no_encode"

}
