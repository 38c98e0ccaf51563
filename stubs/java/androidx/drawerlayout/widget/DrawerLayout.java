package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: its second child is the drawer, shown over the
 * content by openDrawer and hidden by closeDrawer. The gravity is not read.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openDrawer(int gravity) {
        getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void closeDrawer(int gravity) {
        getChildAt(1).setVisibility(View.GONE);
    }
}
