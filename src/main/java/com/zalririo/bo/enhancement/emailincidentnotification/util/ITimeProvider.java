/*
 * Single-method source of the current time, returned as a Date.
 */
package com.zalririo.bo.enhancement.emailincidentnotification.util;

import java.util.Date;

public interface ITimeProvider {
    
    Date now();

}
