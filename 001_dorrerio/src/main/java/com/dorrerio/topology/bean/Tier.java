package com.dorrerio.topology.bean;

/** A tier of a topology: one line "tierId|tierName" of $NS_WDIR/topology/<topology>/Tier.conf. */
public class Tier
{
  private int tierId;
  private String tierName;

  public Tier(int tierId, String tierName)
  {
    this.tierId = tierId;
    this.tierName = tierName;
  }

  public int getTierId() { return tierId; }
  public String getTierName() { return tierName; }
}
