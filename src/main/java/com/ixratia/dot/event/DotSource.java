/*
 * Source names for the "source" field; dotDetail writes detailSource.
 */
package com.ixratia.dot.event;

public interface DotSource {

    String detailSource = "detail";

    @interface SourceName{}
}
