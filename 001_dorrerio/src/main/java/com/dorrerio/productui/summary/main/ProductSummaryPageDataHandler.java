/*
 * Owns the list of summary-page gauges and the thread that refreshes them. init must run first: it
 * parses Product.debuglevel, creates the refresh thread and registers five gauges built with that
 * level. startSummaryPageThread then calls init on each gauge and starts the thread. The thread
 * reads the list through getArrayListProductSummaryPageDataHandlerInterfaces on every pass.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;

public class ProductSummaryPageDataHandler 
{ 
  private static final String className = "ProductSummaryPageDataHandler";
  ArrayList<ProductSummaryPageDataHandlerInterface> arrayListProductSummaryPageDataHandlerInterfaces = new ArrayList<>();
  private ProductServiceThread  productServiceThread = null;
  
 
  
  public ProductServiceThread getProductServiceThread() {
    return productServiceThread;
  }



  public void setProductServiceThread(ProductServiceThread productServiceThread) {
    this.productServiceThread = productServiceThread;
  }

  Byte debuglevel = 0;
  
  
  void init() 
  {
    try{
      
     // Parsed before the thread is built because the ProductServiceThread constructor copies it
     // through getDebuglevel. A non-numeric value, or one outside -128..127, throws, and then
     // neither the thread nor any gauge is created.
     debuglevel = Byte.parseByte(ProductConfig.getIntValue("Product.debuglevel", "0"));  
        
      productServiceThread = new ProductServiceThread(this);
      arrayListProductSummaryPageDataHandlerInterfaces.add(new CPUUtilization(debuglevel));
      arrayListProductSummaryPageDataHandlerInterfaces.add(new BuildInfo(debuglevel));
      arrayListProductSummaryPageDataHandlerInterfaces.add(new TestRunInfo(debuglevel));
      arrayListProductSummaryPageDataHandlerInterfaces.add(new HeapMemory(debuglevel));
      arrayListProductSummaryPageDataHandlerInterfaces.add(new DiskSpaceInfo(debuglevel));
    } 
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "init", "Error in initializing objects.", e);
    }   
  }

  public void startSummaryPageThread() 
  {
    try 
    {
      ProductLogger.log(ProductLogger.INFO, className, "startServerThreads",
      "Starting CpuUtilization Data Generator Thread.");
      for(ProductSummaryPageDataHandlerInterface gauge : arrayListProductSummaryPageDataHandlerInterfaces)
        gauge.init();
      // As a daemon, the thread does not keep the JVM alive. If init never ran,
      // productServiceThread is null; that exception, like one from a second start, is swallowed
      // by the empty catch.
      productServiceThread.setDaemon(true);
      productServiceThread.start();

    } 
    catch (Exception e) 
    {
      
    }
  }

  public Byte getDebuglevel() {
    return debuglevel;
  }

  public void setDebuglevel(Byte debuglevel) {
    this.debuglevel = debuglevel;
  }
  public static String getClassname() {
    return className;
  }

  public ArrayList<ProductSummaryPageDataHandlerInterface> getArrayListProductSummaryPageDataHandlerInterfaces() {
    return arrayListProductSummaryPageDataHandlerInterfaces;
  }

  public void setArrayListProductSummaryPageDataHandlerInterfaces(ArrayList<ProductSummaryPageDataHandlerInterface> arrayListProductSummaryPageDataHandlerInterfaces) {
    this.arrayListProductSummaryPageDataHandlerInterfaces = arrayListProductSummaryPageDataHandlerInterfaces;
  }

  

}
