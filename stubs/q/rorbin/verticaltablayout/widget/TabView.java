// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout:1.2.5), not served by Maven Central:
// one tab: its title in the selected or normal colour.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView {
    private ITabView.TabTitle title;

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setTitle(ITabView.TabTitle title) {
        this.title = title;
        setText(title == null ? "" : title.getContent());
        refresh();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        refresh();
    }

    private void refresh() {
        if (title != null) setTextColor(isSelected() ? title.getColorSelected() : title.getColorNormal());
    }
}
