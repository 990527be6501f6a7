package driver.cab.com.AccidentialReoprtingModule.models;

/**
 * An accident report as the driver fills it in, step by step.
 */
public class AccidentalReport {
}
