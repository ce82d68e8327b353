/*
 * Registers a Spring bean that passes the constant key "failedJob" and the injected configuration
 * record to the buffering superclass constructor.
 */
package com.zalririo.bo.enhancement.emailincidentnotification.handler;

import com.zalririo.bo.enhancement.emailincidentnotification.config.EmailIncidentNotificationConfigurationProperty;
import org.springframework.stereotype.Component;

@Component
public class FailedJobIncidentHandler extends BufferingIncidentHandler {

    public FailedJobIncidentHandler(final EmailIncidentNotificationConfigurationProperty config) {
        super("failedJob", config);
    }

}
