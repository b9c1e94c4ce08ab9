/*
 * Registers the JAX-RS application under the /cavservices/virtualize base path. getClasses builds
 * a fresh set on each call and fills it through addRestResourceClasses.
 */
package com.dorrerio.netocean.services;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/cavservices/virtualize")
public class ApplicationConfig extends Application
{

    @Override
    public Set<Class<?>> getClasses()
    {
        Set<Class<?>> resources = new HashSet<>();
        addRestResourceClasses(resources);
        return resources;
    }

    /**
     * Registers the REST resource classes of this application.
     */
    private void addRestResourceClasses(Set<Class<?>> resources)
    {
        // The two resource classes added here are the only classes this set ever holds.
        resources.add(NetOceanWebService.class);
        resources.add(VirtualisedService.class);
    }
    
}
