package com.dorrerio.monitor.services;

import com.owlike.genson.GensonBuilder;
import com.owlike.genson.ext.jaxrs.GensonJaxRSFeature;

import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

/**
 * The JSON provider (Genson, as Jersey finds it) without its JAXB bundle, which takes a setter without argument
 * (MonitorConfDTO/ApplicationDTO.setLastUpdateTimeStamp()) for a property and fails on it; no JSON class here uses JAXB
 * annotations. Found by Jersey through META-INF/services.
 */
public class GensonWithoutJaxb implements AutoDiscoverable {
  @Override
  public void configure(FeatureContext context) {
    context.register(new GensonJaxRSFeature().use(new GensonBuilder().useConstructorWithArguments(true).create()));
  }
}
