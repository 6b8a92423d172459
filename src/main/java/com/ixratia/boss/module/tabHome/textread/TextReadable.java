/*
 * A single-method contract; each implementer decides what setTextViewRead changes.
 */
package com.ixratia.boss.module.tabHome.textread;

public interface TextReadable{
     void setTextViewRead();
}
