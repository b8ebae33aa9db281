// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout:1.2.5), not served by Maven Central:
// a tab's badge, icon and title descriptions.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    /**
     * Empty here, unlike VerticalTabLayout, where badge and icon each carry settings made through
     * their own Builder.
     */
    class TabBadge {
    }

    class TabIcon {
    }

    class TabTitle {
        private final String content;
        private final int colorSelected, colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public String getContent() { return content; }
        public int getColorSelected() { return colorSelected; }
        public int getColorNormal() { return colorNormal; }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081, colorNormal = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
