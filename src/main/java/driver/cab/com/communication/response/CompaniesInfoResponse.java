package driver.cab.com.communication.response;

import driver.cab.com.communication.models.CompanyInfo;
import java.util.List;

/**
 * The companies a driver can choose from on first start.
 */
public class CompaniesInfoResponse {

    private List<CompanyInfo> companySelections;

    public List<CompanyInfo> getCompanySelections() {
        return companySelections;
    }

    public void setCompanySelections(List<CompanyInfo> companySelections) {
        this.companySelections = companySelections;
    }
}
