/*
 * Supplies the current wall-clock time as a new Date on each call.
 */
package com.zalririo.bo.enhancement.emailincidentnotification.util;

import java.util.Date;

public class DefaultTimeProvider implements ITimeProvider {
    @Override
    public Date now() {
        return new Date();
    }
}
