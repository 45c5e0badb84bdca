// Stand-in for the host class net.neoforged.testframework.annotation.TestHolder, written from the shrooms mod's calls.
package net.neoforged.testframework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface TestHolder {
    String[] description() default {};

    boolean enabledByDefault() default false;
}
