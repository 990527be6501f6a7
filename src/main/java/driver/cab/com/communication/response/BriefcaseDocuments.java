/*
 * Data holder for a driver's certificate set. There are eight certificates, and each one is a pair
 * of strings: the image URL and its expiry date. Both upload and fetch calls return this same
 * shape. Expiry values are kept as the server's text; nothing here parses them or checks whether
 * they are in the future.
 */
package driver.cab.com.communication.response;

/**
 * A driver's uploaded certificates: each image URL with its expiry date.
 */
public class BriefcaseDocuments {

    /**
     * Image URL of the county hack licence; an unset field reads as null.
     */
    private String countyHackLicenseImage;
    /**
     * Expiry of the hack licence, held as text.
     */
    private String countyHackLicenseImageExpiry;
    /**
     * Medical or physical exam certificate image; its expiry is the next field.
     */
    private String physicalOrMedicalExamCertificate;
    private String physicalOrMedicalExamCertificateExpiry;
    /**
     * First-aid certificate image, paired with firstAidCertificateExpiry.
     */
    private String firstAidCertificate;
    private String firstAidCertificateExpiry;
    /**
     * CPR certificate image, paired with cprCertificateExpiry.
     */
    private String cprCertificate;
    private String cprCertificateExpiry;
    /**
     * PAT pass certificate image, paired with the expiry below it.
     */
    private String patPassCertificate;
    private String patPassCertificateExpiry;
    /**
     * Defensive-driver certificate image, paired with its expiry string.
     */
    private String defensiveDriverCertificate;
    private String defensiveDriverCertificateExpiry;
    /**
     * Fraud, waste and abuse certificate image and, next, its expiry.
     */
    private String fraudWasteAbuseCertificate;
    private String fraudWasteAbuseCertificateExpiry;
    /**
     * HIPAA certificate image; with its expiry it completes the eighth pair.
     */
    private String hipaaCertificate;
    private String hipaaCertificateExpiry;

    /**
     * Every accessor below returns or stores its field unchanged; none of them validates, trims or
     * formats the value.
     */
    public String getCountyHackLicenseImage() {
        return countyHackLicenseImage;
    }

    public void setCountyHackLicenseImage(String countyHackLicenseImage) {
        this.countyHackLicenseImage = countyHackLicenseImage;
    }

    /**
     * Returns the expiry exactly as received, so date comparison is the caller's job.
     */
    public String getCountyHackLicenseImageExpiry() {
        return countyHackLicenseImageExpiry;
    }

    public void setCountyHackLicenseImageExpiry(String countyHackLicenseImageExpiry) {
        this.countyHackLicenseImageExpiry = countyHackLicenseImageExpiry;
    }

    public String getPhysicalOrMedicalExamCertificate() {
        return physicalOrMedicalExamCertificate;
    }

    public void setPhysicalOrMedicalExamCertificate(String physicalOrMedicalExamCertificate) {
        this.physicalOrMedicalExamCertificate = physicalOrMedicalExamCertificate;
    }

    public String getPhysicalOrMedicalExamCertificateExpiry() {
        return physicalOrMedicalExamCertificateExpiry;
    }

    public void setPhysicalOrMedicalExamCertificateExpiry(String physicalOrMedicalExamCertificateExpiry) {
        this.physicalOrMedicalExamCertificateExpiry = physicalOrMedicalExamCertificateExpiry;
    }

    public String getFirstAidCertificate() {
        return firstAidCertificate;
    }

    public void setFirstAidCertificate(String firstAidCertificate) {
        this.firstAidCertificate = firstAidCertificate;
    }

    /**
     * The value may be null when no first-aid certificate has been uploaded, so check before
     * parsing.
     */
    public String getFirstAidCertificateExpiry() {
        return firstAidCertificateExpiry;
    }

    public void setFirstAidCertificateExpiry(String firstAidCertificateExpiry) {
        this.firstAidCertificateExpiry = firstAidCertificateExpiry;
    }

    public String getCprCertificate() {
        return cprCertificate;
    }

    public void setCprCertificate(String cprCertificate) {
        this.cprCertificate = cprCertificate;
    }

    public String getCprCertificateExpiry() {
        return cprCertificateExpiry;
    }

    public void setCprCertificateExpiry(String cprCertificateExpiry) {
        this.cprCertificateExpiry = cprCertificateExpiry;
    }

    public String getPatPassCertificate() {
        return patPassCertificate;
    }

    public void setPatPassCertificate(String patPassCertificate) {
        this.patPassCertificate = patPassCertificate;
    }

    /**
     * An expiry may be set while its image is null, or the reverse; nothing here keeps a pair
     * consistent.
     */
    public String getPatPassCertificateExpiry() {
        return patPassCertificateExpiry;
    }

    public void setPatPassCertificateExpiry(String patPassCertificateExpiry) {
        this.patPassCertificateExpiry = patPassCertificateExpiry;
    }

    public String getDefensiveDriverCertificate() {
        return defensiveDriverCertificate;
    }

    public void setDefensiveDriverCertificate(String defensiveDriverCertificate) {
        this.defensiveDriverCertificate = defensiveDriverCertificate;
    }

    public String getDefensiveDriverCertificateExpiry() {
        return defensiveDriverCertificateExpiry;
    }

    public void setDefensiveDriverCertificateExpiry(String defensiveDriverCertificateExpiry) {
        this.defensiveDriverCertificateExpiry = defensiveDriverCertificateExpiry;
    }

    public String getFraudWasteAbuseCertificate() {
        return fraudWasteAbuseCertificate;
    }

    public void setFraudWasteAbuseCertificate(String fraudWasteAbuseCertificate) {
        this.fraudWasteAbuseCertificate = fraudWasteAbuseCertificate;
    }

    public String getFraudWasteAbuseCertificateExpiry() {
        return fraudWasteAbuseCertificateExpiry;
    }

    public void setFraudWasteAbuseCertificateExpiry(String fraudWasteAbuseCertificateExpiry) {
        this.fraudWasteAbuseCertificateExpiry = fraudWasteAbuseCertificateExpiry;
    }

    public String getHipaaCertificate() {
        return hipaaCertificate;
    }

    public void setHipaaCertificate(String hipaaCertificate) {
        this.hipaaCertificate = hipaaCertificate;
    }

    public String getHipaaCertificateExpiry() {
        return hipaaCertificateExpiry;
    }

    /**
     * Setters exist for every field, so callers can fill this object in before showing or
     * re-sending it.
     */
    public void setHipaaCertificateExpiry(String hipaaCertificateExpiry) {
        this.hipaaCertificateExpiry = hipaaCertificateExpiry;
    }
}
