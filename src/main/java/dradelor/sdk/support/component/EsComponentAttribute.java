/*
 * Marks a component method as a settable attribute and is kept at runtime so reflection can find
 * it; the component test expects lower indexes to be applied first.
 */
package dradelor.sdk.support.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EsComponentAttribute {
    int index() default 0;
}
