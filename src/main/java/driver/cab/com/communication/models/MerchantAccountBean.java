/*
 * Nests the account holder, their address, and the routing and account numbers as read-only
 * values. No class here has setters or constructors with arguments, so values only arrive through
 * a deserializer that writes fields directly; a bean made with new returns null from every getter.
 */
package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * The driver's bank account for payouts, as the server keeps it: who holds it and where the money
 * goes.
 */
public class MerchantAccountBean implements Serializable {

    /**
     * Either part may be absent from the source data, so both getIndividual and getFunding can
     * return null, and callers must check before reaching deeper.
     */
    private Individual individual;
    private Funding funding;

    public Individual getIndividual() {
        return individual;
    }

    public Funding getFunding() {
        return funding;
    }

    /**
     * Each nested class implements Serializable too; Java serialization would throw
     * NotSerializableException on the outer bean if any object it reaches did not.
     */
    public static class Individual implements Serializable {
        private String firstName;
        private String lastName;
        private String email;
        private String ssn;
        private String dateOfBirth;
        private Address address;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getSsn() {
            return ssn;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public Address getAddress() {
            return address;
        }
    }

    public static class Address implements Serializable {
        private String streetAddress;
        private String locality;
        private String region;
        private String postalCode;

        public String getStreetAddress() {
            return streetAddress;
        }

        public String getLocality() {
            return locality;
        }

        public String getRegion() {
            return region;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }

    public static class Funding implements Serializable {
        private String routingNumber;
        private String accountNumber;

        public String getRoutingNumber() {
            return routingNumber;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }
}
