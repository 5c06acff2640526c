package com.belrizo.belrizo

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Retrofit picks its Android platform, which hands call results to the main thread, by the VM's
 * name ("Dalvik"); Robolectric's JVM has another name, so the Mapbox services' callbacks would run
 * on OkHttp's threads. Under Robolectric (robolectric.properties) Retrofit gets its Android platform.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class ShadowRetrofitPlatform {
    companion object {
        @JvmStatic
        @Implementation
        fun findPlatform(): Any =
            Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }
}
