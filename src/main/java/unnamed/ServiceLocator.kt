/*
 * Returns the first registered implementation of a service interface and throws if there is none.
 */
package unnamed

import java.util.ServiceLoader

object ServiceLocator {
    // 实现类由 META-INF/services 登记
    fun <T> getService(type: Class<T>): T = ServiceLoader.load(type, type.classLoader).first()
}
