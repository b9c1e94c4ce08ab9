package com.dorrerio.productui.summary.dto;

/** Page views of a flow or a page of the run logic (a row of the PVS sheet). */
public class RLPvsDataDTO {
  private String flow;
  private String page;
  private Double pvs;

  public String getFlow() { return flow; }
  public void setFlow(String flow) { this.flow = flow; }
  public String getPage() { return page; }
  public void setPage(String page) { this.page = page; }
  public Double getPvs() { return pvs; }
  public void setPvs(Double pvs) { this.pvs = pvs; }
}
