/*
 * A small replacement of the AndroidEventBus library (org.simple.eventbus), written for this
 * project: marks a method of one parameter that receives the events posted under its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

	String tag() default EventBus.DEFAULT_TAG;
}
