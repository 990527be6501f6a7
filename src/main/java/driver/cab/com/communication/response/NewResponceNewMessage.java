package driver.cab.com.communication.response;

public class NewResponceNewMessage {
}
