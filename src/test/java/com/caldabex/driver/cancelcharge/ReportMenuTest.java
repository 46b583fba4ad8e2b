package com.caldabex.driver.cancelcharge;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.caldabex.driver.R;
import com.caldabex.driver.discount.DiscountActivity;
import com.caldabex.driver.earning.TimeEarningActivity;
import com.caldabex.driver.emptycharge.EmptyChargeActivity;
import com.caldabex.driver.history.HistoryActivity;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.Menudata;
import com.caldabex.driver.targetplanreport.TargetPlanreportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportMenuTest extends ReportTest {

    @Test
    public void homeMenuOpensEachReport() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.list_menu);
        Object[][] entries = {{"History", HistoryActivity.class}, {"Time Earnings", TimeEarningActivity.class},
                {"Target Plan Report", TargetPlanreportActivity.class}, {"Cancel Charges", CancelChargeActivity.class},
                {"Empty Charges", EmptyChargeActivity.class}, {"Discounts", DiscountActivity.class}};
        for (Object[] entry : entries) {
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (((Menudata) menu.getAdapter().getItem(i)).title.equals(entry[0])) {
                    menu.performItemClick(null, i, i);
                }
            }
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }
}
