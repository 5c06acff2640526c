package com.belrizo.stubs.services

import org.junit.runner.notification.RunListener

/**
 * Starts [LocalServices] in the test JVM before any test runs, outside the Robolectric sandbox
 * (surefire's `listener` property in app/pom.xml names it).
 */
class StartLocalServices : RunListener() {
    init {
        LocalServices.start()
    }
}
