package pac1.Bean;

import java.util.ArrayList;

/** Sync-point data of one script of a scenario: its pages and transactions (and whether the script was deleted). */
public class ScenarioTPSSyncData
{
  private int isScriptDeleteOrNot;
  private ArrayList<String> pageList = new ArrayList<String>();
  private ArrayList<String> transactionList = new ArrayList<String>();

  public void setIsScriptDeleteOrNot(int isScriptDeleteOrNot) { this.isScriptDeleteOrNot = isScriptDeleteOrNot; }
  public int getIsScriptDeleteOrNot() { return isScriptDeleteOrNot; }
  public ArrayList<String> getPageList() { return pageList; }
  public ArrayList<String> getTransactionList() { return transactionList; }
}
