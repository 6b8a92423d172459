package com.aldevia.openapi;

import android.os.Bundle;

/**
 * 表示Note内容的基类
 * 
 *
 */
public abstract class NoteContent {
    /**
     * 获取当前Note内容的版本。
     * 
     * @return Note内容版本
     */
    public abstract int getContentVersion();
    
    /**
     * 从Bundle中解析当前NoteContent。
     * 
     * @param bundle
     *            NoteContent里的数据，用bundle传递。
     */
    public abstract void fromBundle(Bundle bundle);
    
    /**
     * 从当前NoteContent写入Bundle中。
     * 
     * @param bundle
     *            用Bundle来传递NoteContent
     */
    public abstract void toBundle(Bundle bundle);
}
