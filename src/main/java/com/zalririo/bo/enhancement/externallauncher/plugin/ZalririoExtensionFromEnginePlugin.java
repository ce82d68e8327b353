/*
 * Camunda engine plugin, built as a Spring component, that changes the engine configuration in two
 * phases. Before initialization it installs the injected incident handlers as the engine's custom
 * handlers. After initialization it parses a mapper XML from the classpath into the engine's own
 * MyBatis configuration, so that mapper's statements run through the engine's SQL session factory
 * and can use its existing SQL fragments.
 */
package com.zalririo.bo.enhancement.externallauncher.plugin;

import java.util.List;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.session.Configuration;
import org.camunda.bpm.engine.impl.cfg.AbstractProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.incident.IncidentHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ZalririoExtensionFromEnginePlugin extends AbstractProcessEnginePlugin {
    private static final Logger logger = LoggerFactory.getLogger(ZalririoExtensionFromEnginePlugin.class);

    private final List<IncidentHandler> incidentHandlers;

    /**
     * Spring supplies this list from the IncidentHandler beans; it is stored as given and handed
     * over unchanged in preInit.
     */
    public ZalririoExtensionFromEnginePlugin(final List<IncidentHandler> incidentHandlers) {
        this.incidentHandlers = incidentHandlers;
    }

    @Override
    public void preInit(ProcessEngineConfigurationImpl processEngineConfiguration) {
        processEngineConfiguration.setCustomIncidentHandlers(incidentHandlers);
    }

    public void postInit(ProcessEngineConfigurationImpl processEngineConfiguration) {
        logger.debug("ZalririoExtensionFromEnginePlugin initiating");
        // Reading the session factory here relies on postInit running after the engine has built
        // it.
        final Configuration configuration = processEngineConfiguration.getSqlSessionFactory().getConfiguration();
        // Registers the external form mapper into the engine's MyBatis configuration
        new XMLMapperBuilder(
            ZalririoExtensionFromEnginePlugin.class.getResourceAsStream("/mapper/form/ExternalFormMapper.xml"),
            configuration,
            this.getClass().getCanonicalName(),
            configuration.getSqlFragments()
        ).parse();
    }

}
