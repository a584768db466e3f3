/*
 * Builds a runtime Type for List<elementClazz> for APIs that take a reflect.Type: passing
 * String::class.java yields List<String>, with no owner type.
 */
package app.common

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListParameterizedType(clazz: Class<out Any>) : ParameterizedType {

    var elementClazz: Class<out Any>

    init {
        elementClazz = clazz
    }

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getActualTypeArguments(): Array<Type> =
        arrayOf(elementClazz)
}
