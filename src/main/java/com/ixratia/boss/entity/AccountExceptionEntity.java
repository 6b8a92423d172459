/*
 * Holds a dialog's title, template and body text in a nested bean, with no logic of its own.
 */
package com.ixratia.boss.entity;

public class AccountExceptionEntity {
    public DialogBean dialog;

    public static class DialogBean {
        public String title;
        public String template;
        public String body;
    }
}
