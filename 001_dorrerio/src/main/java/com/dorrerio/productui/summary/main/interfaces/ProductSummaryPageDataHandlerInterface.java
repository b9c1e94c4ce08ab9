/*
 * Declares five methods an implementer supplies; getDTO returns an untyped Object.
 */
package com.dorrerio.productui.summary.main.interfaces;

public interface ProductSummaryPageDataHandlerInterface 
{
  public void init();
  public void updateDTO();
  public String getClassName();
  public Object getDTO();
  public boolean isUpdate();
}
