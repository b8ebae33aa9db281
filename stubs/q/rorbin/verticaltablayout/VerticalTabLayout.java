// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout:1.2.5), not served by Maven Central:
// a vertical, scrollable column of TabViews from a TabAdapter; a tap selects the tab and tells the listeners
// (onTabReselected when it was already selected). The first tab starts selected.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs only reach ScrollView here, unlike the library, which reads its own indicator and
     * tab styling attributes and draws a selection indicator that this stub never draws.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selected = -1;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            int background = adapter.getBackground(i);
            if (background != 0) tab.setBackgroundResource(background);
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (tabStrip.getChildCount() > 0) {
            selected = 0;
            ((TabView) tabStrip.getChildAt(0)).setChecked(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Private in this stub, while the library's VerticalTabLayout lets callers select a tab
     * through a public setTabSelected.
     */
    private void setTabSelected(int position) {
        TabView tab = (TabView) tabStrip.getChildAt(position);
        boolean reselected = position == selected;
        if (!reselected) {
            if (selected >= 0 && selected < tabStrip.getChildCount()) ((TabView) tabStrip.getChildAt(selected)).setChecked(false);
            tab.setChecked(true);
            selected = position;
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) listener.onTabReselected(tab, position);
            else listener.onTabSelected(tab, position);
        }
    }
}
