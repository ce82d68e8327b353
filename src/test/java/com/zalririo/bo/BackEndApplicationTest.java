/*
 * Starts the full application context with a GreenMail SMTP test server and checks two behaviours
 * through the process engine configuration. A job failing with no retries yields a mailed incident
 * line naming the activity, process instance and error. The form-detail mapper query returns the
 * newest deployment of a form, or null for an unknown id.
 */
package com.zalririo.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zalririo.bo.enhancement.externallauncher.domain.FormDetailDto;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Sets the incident-mail interval property to 500 ms, far under the 30-second wait in the mail
 * test.
 */
@SpringBootTest(properties = "zalririo.bo.enhancement.ein.interval-ms=500")
class BackEndApplicationTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    @Autowired
    ProcessEngineConfigurationImpl config;

    @Test
    void failedJobIncidentIsMailed() {
        // Async-before plus retry cycle R0 makes the job fail once with no retries, so the
        // unresolvable ${unknown} expression raises a failedJob incident.
        config.getRepositoryService().createDeployment().addModelInstance("failing.bpmn", Bpmn.createExecutableProcess("failing")
            .startEvent().serviceTask("broken").camundaAsyncBefore().camundaFailedJobRetryTimeCycle("R0/PT0S")
            .camundaExpression("${unknown}").done()).deploy();
        String processInstanceId = config.getRuntimeService().startProcessInstanceByKey("failing").getId();

        assertTrue(greenMail.waitForIncomingEmail(30000, 1));
        // Expects the incident line in the form type at activity (process instance): message.
        assertTrue(GreenMailUtil.getBody(greenMail.getReceivedMessages()[0])
            .contains("failedJob at broken (" + processInstanceId + "): Unknown property"));
    }

    @Test
    void newestFormVersionIsSelected() {
        config.getRepositoryService().createDeployment().addString("a.form", "{\"id\":\"a\"}").deploy();
        config.getRepositoryService().createDeployment().addString("a.form", "{\"id\":\"a\",\"v\":2}").deploy();

        assertEquals("{\"id\":\"a\",\"v\":2}", select("a").getFromData());
        assertNull(select("b"));
    }

    /**
     * Runs the mapper statement inside a transactional command context.
     */
    private FormDetailDto select(String id) {
        return config.getCommandExecutorTxRequired()
            .execute(context -> (FormDetailDto) context.getDbSqlSession().selectOne("ExternalFormMapper.selectFormDetail", id));
    }
}
