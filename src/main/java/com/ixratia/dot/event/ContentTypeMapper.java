package com.ixratia.dot.event;

/**
 * Content types of the dot records: "1" article, "2" news flash. A route's content type (the path
 * of a route, e.g. "detail_article") is turned into them by contentTypeTOJava.
 */
public class ContentTypeMapper {

    public static final String ARTICLE = "1";
    public static final String NEWSFLASH = "2";

    /**
     * Marker for content-type parameters only. It restricts no values.
     */
    public @interface ContentType {}

    /**
     * Route types without a dot content type are passed on as they are.
     */
    public static String contentTypeTOJava(String routeContentType) {
        if ("detail_article".equals(routeContentType)) {
            return ARTICLE;
        }
        if ("detail_newsflash".equals(routeContentType)) {
            return NEWSFLASH;
        }
        return routeContentType;
    }
}
