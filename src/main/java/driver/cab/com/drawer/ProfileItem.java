/*
 * Holds the driver's profile values for the drawer's top row, in addition to the inherited title
 * and tag. There are twelve string fields, each written through its own setter, and this class
 * declares no getters.
 */
package driver.cab.com.drawer;

/**
 * The driver's profile shown at the top of the drawer: name, vehicle, company, status and counts.
 */
public class ProfileItem extends DrawerItem {
    /**
     * mobile and contactNo are separate fields with separate setters, and neither is derived from
     * the other.
     */
    private String mobile;
    private String contactNo;
    /**
     * cab and company are plain text, stored exactly as passed in.
     */
    private String cab;
    private String company;
    private String image;
    private String status;
    private String driverCar;
    private String driverCarColor;
    private String driverCarModel;
    private String driverCarNumber;
    /**
     * The booking and hanging counts are kept as strings and never parsed here, so values such as
     * "" or "12" are stored unchanged.
     */
    private String bookingcount;
    private String hangingcount;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDriverCar(String driverCar) {
        this.driverCar = driverCar;
    }

    public void setDriverCarColor(String driverCarColor) {
        this.driverCarColor = driverCarColor;
    }

    public void setDriverCarModel(String driverCarModel) {
        this.driverCarModel = driverCarModel;
    }

    public void setDriverCarNumber(String driverCarNumber) {
        this.driverCarNumber = driverCarNumber;
    }

    public void setBookingcount(String bookingcount) {
        this.bookingcount = bookingcount;
    }

    public void setHangingcount(String hangingcount) {
        this.hangingcount = hangingcount;
    }
}
