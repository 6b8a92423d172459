package com.ixratia.boss.module.common.header;

/**
 * Header data of a subject page (a theme): its name, cover and intro. It is a HeaderData, so an
 * AbstractHeader takes it as it is. Built with HeaderView.Builder.
 */
public class HeaderView extends HeaderData {
    private boolean subject;
    private String cover;

    public boolean isSubject() {
        return subject;
    }

    public String getCover() {
        return cover;
    }

    public static class Builder {
        private final HeaderView data = new HeaderView();

        public Builder isSubject(boolean subject) {
            data.subject = subject;
            return this;
        }

        public Builder name(String name) {
            data.name = name;
            return this;
        }

        public Builder cover(String cover) {
            data.cover = cover;
            return this;
        }

        public Builder intro(String intro) {
            data.intro = intro;
            return this;
        }

        public HeaderView build() {
            return data;
        }
    }
}
