/*
 * Callbacks the caller supplies to receive incoming Intents, with one method for requests and one
 * for responses.
 */
package com.aldevia.openapi;

import android.content.Intent;

/**
 * 在使用YNoteApi.handleIntent方法时，需要传递一个IntentHandler对象。其中handleRequest()和handleResponse() 
 * 分别用于处理请求和应答。<br>
 * 
 */
public interface IntentHandler {
    public abstract void handleRequest(Intent intent);
    
    public abstract void handleResponse(Intent intent);
}
