/*
 * Stand-in for the Directions routing library's failure (see AbstractRouting).
 */
package com.directions.route;

public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
