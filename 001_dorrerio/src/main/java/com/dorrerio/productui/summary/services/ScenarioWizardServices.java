package com.dorrerio.productui.summary.services;

import javax.ws.rs.Path;

/**
 * Scenario wizard resource, registered in ApplicationConfig. Its endpoints are not in this code
 * (the YAML wizard calls are served by ScenarioWebService).
 */
@Path("/ScenarioWizardServices")
public class ScenarioWizardServices
{
}
