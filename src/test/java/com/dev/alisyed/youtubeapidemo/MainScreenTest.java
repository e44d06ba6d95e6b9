/*
 * Shows that the bottom tabs follow the pager whether they are tapped or swiped to. The selected
 * tab's text turns white and its icon switches to the white drawable, while the tab left behind
 * turns black.
 */
package com.dev.alisyed.youtubeapidemo;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J3: the tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    /**
     * Reads the tab label's current text colour for comparison with the colour resources.
     */
    private static int color(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Returns the drawable resource id that the view's background was created from, read through
     * its Robolectric shadow.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tapAndSwipeSelectTheirTab() throws Exception {
        TestSupport.useApi();
        MainActivity main = TestSupport.openMain(0);
        ViewPager pager = main.findViewById(R.id.my_view_pager);
        int white = main.getResources().getColor(R.color.white);
        int black = main.getResources().getColor(R.color.black);

        main.findViewById(R.id.channel_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, color(main, R.id.channel_text));
        assertEquals(black, color(main, R.id.home_text));
        assertEquals(R.drawable.channel_icon_white, icon(main, R.id.channel_icon));
        assertEquals(R.drawable.home_icon_black, icon(main, R.id.home_icon));

        // Setting the pager directly, with no tap, must still move the highlight to the menu tab.
        pager.setCurrentItem(2);
        assertEquals(white, color(main, R.id.menu_text));
        assertEquals(black, color(main, R.id.channel_text));
        assertEquals(R.drawable.user_icon_white, icon(main, R.id.user_icon));
    }
}
