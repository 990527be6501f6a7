package driver.cab.com.sockets;

public class WebIO {
}
