package driver.cab.com.DynamicFareModule.models;

import java.io.Serializable;

/**
 * One row of a trip's fare format: a label, its amount, and its place in the list. The first row
 * of a fare format is the trip total and the rest are its parts.
 */
public class FareCalculationsBean implements Serializable {

    private String key;
    private double value;
    private int order;

    public FareCalculationsBean() {
    }

    public FareCalculationsBean(String key, double value, int order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public double getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }
}
