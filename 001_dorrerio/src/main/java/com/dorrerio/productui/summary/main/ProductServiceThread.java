/*
 * Background loop that refreshes each summary-page gauge held by a ProductSummaryPageDataHandler.
 * Each pass calls updateDTO on every gauge in the handler's list, then sleeps five minutes. The
 * list is fetched again on each pass, so a replaced list takes effect on the next cycle.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.concurrent.locks.ReentrantLock;

public class ProductServiceThread extends Thread
{
    private static final String className = "ProductServiceThread";
    /**
     * 5 * 60 * 1000 = 300,000 ms between passes.
     */
    Long threadSleepIntrval = 5*60*(long)1000;//5 minute
    ProductSummaryPageDataHandler productSummaryPageDataHandler = null;
    Byte debuglevel = 0;
    
    public static ReentrantLock netcloudUtilLock = new ReentrantLock();
    public ProductServiceThread(ProductSummaryPageDataHandler productSummaryPageDataHandler)
    {
      try {
        if(debuglevel > 0) ProductLogger.log(ProductLogger.INFO, "ProductServiceThread", "Intailization ", "Intaization object to service  thrad object.");
        this.productSummaryPageDataHandler = productSummaryPageDataHandler;
        debuglevel = productSummaryPageDataHandler.getDebuglevel();
      }
      catch (Exception e) {
        ProductLogger.log(ProductLogger.ERROR, "ProductServiceThread", "Error- ", " Error in Intaization object .");
      }
    }

    /** Refreshes the summary page gauges every threadSleepIntrval. */
    public void run()
    {
      while(true)
      {
        // An exception from any updateDTO is not caught here and ends the thread; an interrupt
        // during the sleep ends it quietly.
        for(ProductSummaryPageDataHandlerInterface gauge : productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces())
          gauge.updateDTO();
        try { Thread.sleep(threadSleepIntrval); } catch(InterruptedException e) { return; }
      }
    }
}
