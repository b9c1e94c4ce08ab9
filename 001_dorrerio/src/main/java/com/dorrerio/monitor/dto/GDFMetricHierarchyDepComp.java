package com.dorrerio.monitor.dto;

/**
 * Holds one hierarchy-dependent component of a gdf group. Every String field starts as an empty
 * string rather than null, so callers can compare or concatenate without a null check. id starts
 * at 0 until set.
 */
public class GDFMetricHierarchyDepComp {

  
  private String _metadata = "";
  private String _defVal = ""; //to hold default value for static metric.eg-empty string,1,-1.
  private String _keyInd = ""; //key index enteries of hierachy components.ex-1 for just key,2 for key and display.
  private String _filter = "";//to apply filter on any enteries of hierachy components.
  private String _fVal = ""; //to hold filter value that is applied to filter any hierachy component.
  private String _hr = ""; //to hold hierarchy enteries of dynamic metrics.
  
  private String prefix = "";
  private String suffix = "";
  
  private int id;
  /**
   * Holds the same entries as _hr with commas replaced by tilde, so "a,b" is stored as "a~b".
   * set_hr does not fill this field, so the caller must keep the two in step.
   */
  private String _pat = ""; //to hold hierarchy enteries of dynamic metrics but replace comma with tilda(~) operator.
  public String get_metadata() {
    return _metadata;
  }
  public void set_metadata(String _metadata) {
    this._metadata = _metadata;
  }
  public String get_defVal() {
    return _defVal;
  }
  public void set_defVal(String _defVal) {
    this._defVal = _defVal;
  }
  public String get_keyInd() {
    return _keyInd;
  }
  public void set_keyInd(String _keyInd) {
    this._keyInd = _keyInd;
  }
  public String get_filter() {
    return _filter;
  }
  public void set_filter(String _filter) {
    this._filter = _filter;
  }
  public String get_fVal() {
    return _fVal;
  }
  public void set_fVal(String _fVal) {
    this._fVal = _fVal;
  }
  public String get_hr() {
    return _hr;
  }
  public void set_hr(String _hr) {
    this._hr = _hr;
  }
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public String getPrefix() {
    return prefix;
  }
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }
  public String getSuffix() {
    return suffix;
  }
  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }
  public String get_pat() {
    return _pat;
  }
  public void set_pat(String _pat) {
    this._pat = _pat;
  }
  @Override
  public String toString() {
    return "GDFMetricHierarchyDepComp [_metadata=" + _metadata + ", _defVal=" + _defVal + ", _keyInd=" + _keyInd
        + ", _filter=" + _filter + ", _fVal=" + _fVal + ", _hr=" + _hr + ", prefix=" + prefix + ", suffix=" + suffix
        + ", id=" + id + ", _pat=" + _pat + "]";
  }
  
}
