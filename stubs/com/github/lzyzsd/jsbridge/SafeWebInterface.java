// Stand-in for JsBridge's @SafeWebInterface (com.github.lzyzsd.jsbridge): marks a class written to be
// added to a web view as a JavaScript interface.
package com.github.lzyzsd.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SafeWebInterface {
}
