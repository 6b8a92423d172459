/*
 * Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk.message). The callers
 * read nothing from it.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
