/*
 * Registers a Spring bean that passes the constant key "failedExternalTask" and the injected
 * configuration record up to its buffering superclass.
 */
package com.zalririo.bo.enhancement.emailincidentnotification.handler;

import com.zalririo.bo.enhancement.emailincidentnotification.config.EmailIncidentNotificationConfigurationProperty;
import org.springframework.stereotype.Component;

@Component
public class FailedExternalTaskIncidentHandler extends BufferingIncidentHandler {

    public FailedExternalTaskIncidentHandler(final EmailIncidentNotificationConfigurationProperty config) {
        // The key is fixed per subclass.
        super("failedExternalTask", config);
    }

}
