/*
 * Lazily creates one shared API client and returns it on every later call, so the context and
 * token passed after the first call are ignored.
 */
package com.aldevia.openapi;

import android.content.Context;

/**
 * 提供YNoteApi和实现类之间的封装。
 * 
 * 
 */
public final class YNoteApiFactory {
    
    private static YNoteApi instance;
    
    /**
     * 创建当前平台的YNoteApi类。
     * 
     */
    public synchronized static YNoteApi getYNoteAPI(Context context, String token) {
        if (null == instance) {
            instance = new YNoteOpenApiClient(context, token);
        }
        
        return instance;
    }
    
}
