package com.aldevia.openapi;

import android.content.Intent;

import java.util.List;

/**
 * Openapi 提供给调用方的接口。
 * 
 */
public interface YNoteApi {

    /**
     * 判断有道云笔记客户端是否支持这种API调用方式。
     * 
     * @return true表示支持
     */
    boolean isYNoteAppSupportAPI();    
    
    /**
     * 判断手机客户端上是否安装有道云笔记。
     * 
     * @return true表示已安装
     */
    boolean isYNoteAppInstalled();
    
    /**
     * 获取有道云笔记App支持的API版本号。
     * 
     * @return API版本号
     */
    int getSupportAPIVersion();
    
    /**
     * 获取笔记列表。
     * 
     * @return 笔记元信息列表
     */
    List<NoteMeta> getNoteMetaList();
    
    /**
     * 发送调用请求给有道云笔记。
     * 
     * @param req
     *            实际请求本身
     * @return 调用是否成功
     */
    boolean sendRequest(BaseMessage req);
    
    /**
     * 发送应答数据返回给调用方。
     * 
     * @param response
     *            应答。
     * @return 调用是否成功。
     */
    boolean sendResponse(BaseMessage response);
    
    /**
     * 处理传入的Intent。
     * 
     * @param intent
     *            要处理的Intent
     * 
     * @param handler 
     *            调用方的handler
     * 
     * @return
     *            true如果成功处理了该Intent
     *                    
     */
    boolean handleIntent(Intent intent, IntentHandler handler);
    
    /**
     * 注册调用方到有道云笔记。
     * 
     */
    void registerApp();
    
    /**
     * 解除调用方和有道云笔记的绑定关系。
     * 
     */
    void unregisterApp();
    
    /**
     * 调用方是否已经注册到有道云笔记
     * 
     * @return true表示已经注册；false表示未注册
     */
    boolean isRegistered();
    
    /**
     * 打开有道云笔记App。
     * 
     * @return 调用是否成功
     */
    boolean openYNoteApp();
}
