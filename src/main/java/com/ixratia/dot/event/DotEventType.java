/*
 * Event names written to the "event" field of tracking records; the EventName annotation marks
 * parameters that take one.
 */
package com.ixratia.dot.event;

public interface DotEventType {

    String clickEvent = "click";
    String commentEvent = "comment";
    String likeEvent = "like";
    String dislikeEvent = "dislike";
    String followEvent = "follow";
    String collectEvent = "collect";
    String shareEvent = "share";
    String showEvent = "show";

    @interface EventName{}
}
