// Stand-in for the host class net.neoforged.testframework.gametest.GameTest, written from the shrooms mod's calls.
package net.neoforged.testframework.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String template() default "";

    String batch() default "";

    int padding() default 0;

    boolean skyAccess() default false;

    boolean required() default true;

    boolean manualOnly() default false;
}
