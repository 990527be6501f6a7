package driver.cab.com;

public class CompaniesNameList {
}
