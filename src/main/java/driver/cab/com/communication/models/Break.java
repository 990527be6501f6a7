/*
 * Plain holder of one break: a label, value, source, status, start and stop times and an update
 * time, all strings set through setters. TimingsAdapter shows the label, start and stop.
 */
package driver.cab.com.communication.models;

/**
 * A break of a check-in timeline.
 */
public class Break {

    private String label;
    private String value;
    private String source;
    private String status;
    /**
     * TimingsAdapter passes start and stop to DateUtils, and a missing stop shows as "--".
     */
    private String start;
    private String stop;
    private String updatedAt;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
