/*
 * Registers the REST endpoints of the product UI as a JAX-RS application. The runtime calls
 * getClasses, which builds a new set through addRestResourceClasses. That set holds the resource
 * classes together with ACLContainerRequestFilter and GZIPWriterInterceptor, so every endpoint,
 * filter and interceptor the application uses must be listed there.
 */
package com.dorrerio.productui.commons.services;

import com.dorrerio.generator.services.GeneratorWebService;
import com.dorrerio.ipMgmt.services.IpMgmtWebService;
import com.dorrerio.jenkins.services.JenkinsService;
import com.dorrerio.monitor.services.MonitorWebService;
import com.dorrerio.ndutility.services.NDDecoderService;
import com.dorrerio.netchannel.services.NetChannelWebService;
import com.dorrerio.netocean.services.NetOceanWebService;
import com.dorrerio.nvsm.services.NVSMWebService;
import com.dorrerio.performanceDashBoard.services.PerformanceDashBoardService;
import com.dorrerio.productui.summary.interceptors.GZIPWriterInterceptor;
import com.dorrerio.productui.summary.services.GitRepositoryService;
import com.dorrerio.productui.summary.services.ProductUIUtilityService;
import com.dorrerio.productui.summary.services.ScenarioWizardServices;
import com.dorrerio.productui.summary.services.SummaryWebService;
import com.dorrerio.recorder.services.RecorderService;
import com.dorrerio.scenario.services.ScenarioWebService;
import com.dorrerio.servicesStats.services.StatsWebService;
import com.dorrerio.timeslots.controller.TimeSlotController;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import pac1.Bean.acl.main.ACLContainerRequestFilter;

@ApplicationPath("/productSummary")
public class ApplicationConfig extends Application
{
  @Override
  public Set<Class<?>> getClasses()
  {
    // Because this is a HashSet, adding the same class twice registers it once, and the order of
    // the add calls has no effect.
    Set<Class<?>> resources = new HashSet<Class<?>>();

    // The set is filled in place, so getClasses returns the same instance that
    // addRestResourceClasses wrote to.
    addRestResourceClasses(resources);
 
    return resources;
  }

  /**
   * Registers the REST resources, filters and interceptors of the application.
   */
  private void addRestResourceClasses(Set<Class<?>> resources) {
     
     // A class missing from this list is not returned by getClasses, so a new resource, filter or
     // interceptor needs its own add line here.
     resources.add(SummaryWebService.class);
     resources.add(ProductUIUtilityService.class);
     resources.add(ScenarioWebService.class);
     resources.add(RecorderService.class);
     resources.add(NDDecoderService.class);
     resources.add(ScenarioWizardServices.class);     
     resources.add(NetOceanWebService.class);
     resources.add(JenkinsService.class);    
     resources.add(HealthChkMonService.class);
     resources.add(ProductConfigService.class);
     resources.add(TimeSlotController.class);
     resources.add(MonitorWebService.class);
     resources.add(GeneratorWebService.class);
     resources.add(ACLContainerRequestFilter.class);
     resources.add(GitRepositoryService.class);
     resources.add(PerformanceDashBoardService.class);
     resources.add(NVSMWebService.class);
     resources.add(GZIPWriterInterceptor.class);
     resources.add(IpMgmtWebService.class);
     resources.add(NetChannelWebService.class);
     resources.add(StatsWebService.class);
  }


}
