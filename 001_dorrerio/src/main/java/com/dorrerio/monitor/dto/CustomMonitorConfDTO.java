/*
 * Holds five text fields, each starting empty, plus a byte id, all exposed through plain getters
 * and setters and printed in full by toString.
 */
package com.dorrerio.monitor.dto;

public class CustomMonitorConfDTO {
  private String _m = "";
  private String _g = "";
  private String _meta = "";
  private String _opt = "";
  private String _tech = "";
  /**
   * A byte, so ids only span -128 to 127; a caller's narrowing cast wraps larger numbers, for
   * example (byte) 200 gives -56.
   */
  private byte id;

  public String get_m() {
    return _m;
  }

  public void set_m(String _m) {
    this._m = _m;
  }

  public String get_g() {
    return _g;
  }

  public void set_g(String _g) {
    this._g = _g;
  }

  public String get_meta() {
    return _meta;
  }

  public void set_meta(String meta) {
    this._meta = meta;
  }

  public String get_opt() {
    return _opt;
  }

  public void set_opt(String _opt) {
    this._opt = _opt;
  }

  public byte getId() {
    return id;
  }

  public void setId(byte id) {
    this.id = id;
  }

  public String get_tech() {
    return _tech;
  }

  public void set_tech(String _tech) {
    this._tech = _tech;
  }

  @Override
  public String toString() {
    return "CustomMonitorConfDTO [_m=" + _m + ", _g=" + _g + ", _meta=" + _meta + ", _opt=" + _opt + ", _tech="
            + _tech + ", id=" + id + "]";
  }
	
  
  
	
}
