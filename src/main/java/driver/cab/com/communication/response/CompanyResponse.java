/*
 * Data holder for the company-code check: the success flag, the server message and whether the
 * code matched a company.
 */
package driver.cab.com.communication.response;

/**
 * Whether a company code names an existing company.
 */
public class CompanyResponse {

    private boolean success;
    private String message;
    private boolean isExist;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Accessor names follow the field name isExist; false when the reply omits it.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }
}
