package driver.cab.com.communication.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The drop types of a state's medical trips ("/api/medicaltypes?state="), one of which the driver
 * reports when dropping a rider of a medical company.
 */
public class MedicalTypesResponse {

    private boolean success;
    private String message;
    private List<MedicalType> medicalTypes;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<MedicalType> getMedicalTypes() {
        return medicalTypes;
    }

    public static class MedicalType {
        @SerializedName("_id")
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
