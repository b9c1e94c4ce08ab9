package com.dorrerio.productui.summary.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;

import pac1.Bean.ModuleDebugLevel;

class CavProductStartupTest {
  @Test
  void startupLoadsSettingsAndCreatesTheSummaryGauges() throws Exception {
    Path ini = AppTestBase.WORK.resolve("webapps/sys/config.ini");
    Files.writeString(ini, Files.readString(ini).replace("debug.commonLogs = 0", "debug.commonLogs = 2").replace("Product.debuglevel = 0", "Product.debuglevel = 1"));
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ServletContext.class}, (p, m, a) -> null);

    new CavProductStartup().contextInitialized(new ServletContextEvent(ctx));

    assertEquals(2, ModuleDebugLevel.commonLogs);
    assertEquals((byte) 1, CavProductStartup.productSummaryPageDataHandler.getDebuglevel());
    assertEquals("[CPUUtilization, BuildInfo, TestRunInfo, HeapMemory, DiskSpaceInfo]",
        CavProductStartup.productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().stream().map(g -> g.getClassName()).toList().toString());
  }
}
