package driver.cab.com.adapter;

import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;

import java.util.List;

/**
 * The fare breakdown on the company payment screen, shown like the trip's fare breakdown.
 */
public class DynamicPaymentFareListAdapter extends DynamicFareListAdapter {

    public DynamicPaymentFareListAdapter(List<FareCalculationsBean> data) {
        super(data);
    }
}
