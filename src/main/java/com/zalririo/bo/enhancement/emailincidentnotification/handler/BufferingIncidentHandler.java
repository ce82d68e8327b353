/*
 * Buffers one formatted line for each incident raised through the Camunda default handler and,
 * when enabled, mails the collected lines on a fixed timer. Subclasses pass the incident type. The
 * constructor starts the timer, and handleIncident appends to the shared buffer on engine threads.
 * The timer thread drains that buffer in send, builds JavaMail properties from the configuration
 * and sends one message.
 */
package com.zalririo.bo.enhancement.emailincidentnotification.handler;

import com.zalririo.bo.enhancement.emailincidentnotification.config.EmailIncidentNotificationConfigurationProperty;
import com.zalririo.bo.enhancement.emailincidentnotification.util.DefaultTimeProvider;
import com.zalririo.bo.enhancement.emailincidentnotification.util.ITimeProvider;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import org.camunda.bpm.engine.impl.incident.DefaultIncidentHandler;
import org.camunda.bpm.engine.impl.incident.IncidentContext;
import org.camunda.bpm.engine.runtime.Incident;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BufferingIncidentHandler extends DefaultIncidentHandler {
    private static final Logger logger = LoggerFactory.getLogger(BufferingIncidentHandler.class);

    private final EmailIncidentNotificationConfigurationProperty config;
    private final ITimeProvider timeProvider = new DefaultTimeProvider();
    /**
     * Stays null when notification is disabled, and handleIncident uses that as its on/off check;
     * engine threads append to it while the timer thread drains it.
     */
    private StringBuffer buffer;

    protected BufferingIncidentHandler(final String type, final EmailIncidentNotificationConfigurationProperty config) {
        super(type);
        this.config = config;
        if (Boolean.TRUE.equals(config.enabled())) {
            buffer = new StringBuffer();
            // Daemon timer, so it does not keep the JVM alive; with intervalMs 500, sends run at
            // 500, 1000 and 1500 ms after construction.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    send();
                }
            }, config.intervalMs(), config.intervalMs());
        }
    }

    @Override
    public Incident handleIncident(final IncidentContext context, final String message) {
        Incident incident = super.handleIncident(context, message);
        if (buffer != null) {
            // Template arguments are {0} type, {1} process instance id, {2} activity id, {3}
            // message and {4} the configured url.
            buffer.append(MessageFormat.format(config.incidentTemplate(), type, incident.getProcessInstanceId(),
                context.getActivityId(), message, config.url()));
        }
        return incident;
    }

    private void send() {
        String lines = buffer.toString();
        // Only the snapshot's length is deleted, so lines appended after toString wait for the
        // next run.
        buffer.delete(0, lines.length());
        if (lines.isEmpty()) {
            return;
        }
        // With protocol smtp, the keys become mail.smtp.host, mail.smtp.port and so on.
        String prefix = "mail." + config.protocol() + ".";
        Object[] settings = {"mail.transport.protocol", config.protocol(), "mail.debug", config.debug(),
            prefix + "host", config.host(), prefix + "port", config.port(), prefix + "auth", config.auth(),
            prefix + "ssl.enable", config.ssl(), prefix + "ssl.trust", config.trust(),
            prefix + "starttls.enable", config.tls(), prefix + "connectiontimeout", config.connectionTimeout(),
            prefix + "timeout", config.timeout(), prefix + "writetimeout", config.writeTimeout()};
        Properties properties = new Properties();
        // Entries are read as key then value; a null value leaves its key out, and values are
        // stored as strings.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] != null) {
                properties.put(settings[i], settings[i + 1].toString());
            }
        }
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(config.mailSender());
            message.setRecipients(MimeMessage.RecipientType.TO, config.fallbackMailReceiver());
            message.setSubject(config.subject());
            message.setSentDate(timeProvider.now());
            // All buffered lines fill the body template's single {0} placeholder.
            message.setText(MessageFormat.format(config.mailBodyTemplate(), lines));
            Transport.send(message, config.username(), config.password());
        } catch (MessagingException e) {
            logger.error("Incident mail could not be sent", e);
        }
    }
}
