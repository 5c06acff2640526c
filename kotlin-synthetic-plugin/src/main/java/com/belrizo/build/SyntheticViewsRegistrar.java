/*
 * Hooks the synthetic view extensions into a Kotlin compilation by reflection. It finds the
 * extension registrar class at run time, takes its Kotlin companion object, and calls
 * registerViewExtensions on it with this call's configuration and project. Any reflective failure
 * stops the compilation with an IllegalStateException.
 */
package com.belrizo.build;

import com.intellij.mock.MockProject;
import java.lang.reflect.Method;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Registers kotlin-android-extensions' synthetic view extensions, without the registrar's
 * "no longer supported" error, in the plain (non-embeddable) compiler that kotlin-maven-plugin runs.
 */
public class SyntheticViewsRegistrar implements ComponentRegistrar {

    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        try {
            Class<?> registrar = Class.forName("org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar");
            Object companion = registrar.getField("Companion").get(null);
            // getMethod needs the exact parameter types, including the primitive boolean.class, or
            // it throws NoSuchMethodException.
            Method register = companion.getClass().getMethod("registerViewExtensions",
                    CompilerConfiguration.class, boolean.class, MockProject.class);
            register.invoke(companion, configuration, false, project);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("kotlin-android-extensions could not be registered", e);
        }
    }

    @Override
    public boolean getSupportsK2() {
        // False tells the compiler that this registrar does not support K2.
        return false;
    }
}
