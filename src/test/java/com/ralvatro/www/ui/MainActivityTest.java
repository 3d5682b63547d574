package com.ralvatro.www.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.mainfragment.DianboFragment;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.mainfragment.MyFragmentActivity;
import com.ralvatro.www.ui.mainfragment.QinziFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomButtonsOpenTheFourTabs() {
        DeviceBean device = new DeviceBean();
        device.setDeviceId("RB1000001");
        device.setDeviceName("小鲁迪");
        MainApplication.getInstance().setmDeviceBean(device);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.getViewPager();
        NoDestroyItemPagerAdapter adapter = (NoDestroyItemPagerAdapter) pager.getAdapter();
        int[] buttons = {R.id.robot_select_rb, R.id.robot_events_rb, R.id.robot_parents_care_rb, R.id.robot_message_rb};
        Class<?>[] tabs = {DianboFragment.class, QinziFragment.class, HuibenFragment.class, MyFragmentActivity.class};
        for (int tab : new int[]{1, 2, 3, 0}) {
            activity.findViewById(buttons[tab]).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs[tab].isInstance(adapter.getItem(tab)));
            assertTrue(adapter.getItem(tab).getView().isShown());
        }

        // The pager keeps the buttons in step when it changes page itself.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.robot_parents_care_rb)).isChecked());
    }
}
