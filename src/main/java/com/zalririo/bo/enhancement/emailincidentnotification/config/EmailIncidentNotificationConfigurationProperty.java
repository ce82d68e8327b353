package com.zalririo.bo.enhancement.emailincidentnotification.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.ConstructorBinding;

/**
 * Binds every property under zalririo.bo.enhancement.ein. All components are wrapper types, so any
 * property left unset arrives as null rather than a primitive default.
 */
@ConfigurationProperties(prefix = "zalririo.bo.enhancement.ein")
public record EmailIncidentNotificationConfigurationProperty(
        Boolean enabled,
        Long intervalMs,
        String protocol,
        String url,
        String fallbackMailReceiver,
        String username,
        String password,
        String subject,
        String host,
        Integer port,
        Boolean auth,
        Boolean ssl,
        String trust,
        Boolean tls,
        Boolean debug,
        String mailSender,
        String mailBodyTemplate,
        String incidentTemplate,
        Integer connectionTimeout,
        Integer timeout,
        Integer writeTimeout
) {

    /**
     * Binding goes through this canonical constructor, which makes the record immutable once
     * created.
     */
    @ConstructorBinding
    public EmailIncidentNotificationConfigurationProperty {
    }
}
