package driver.cab.com.communication;

public class LoggingInterceptor {
}
